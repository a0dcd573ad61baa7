// Stand-in for the com.bigkoo.convenientbanner library, which no registry serves: hands the banner a holder per page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
