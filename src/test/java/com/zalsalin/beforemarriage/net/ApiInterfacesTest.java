/*
 * Checks that ApiProvider's Retrofit instance can build every declared method of six service
 * interfaces, plus one method of the user API. It does this by calling each through a Retrofit
 * proxy with null arguments.
 */
package com.zalsalin.beforemarriage.net;

import com.zalsalin.beforemarriage.AppCase;
import com.zalsalin.beforemarriage.net.api.ApiBusOrderEvaluateControllerApi;
import com.zalsalin.beforemarriage.net.api.ApiHomeControllerApi;
import com.zalsalin.beforemarriage.net.api.ApiPayWxPayControllerApi;
import com.zalsalin.beforemarriage.net.api.ApiRestControllerApi;
import com.zalsalin.beforemarriage.net.api.ApiUserThreeAcountControllerApi;
import com.zalsalin.beforemarriage.net.api.ApiUserWxMineProgramControllerApi;

import org.junit.Test;

import java.lang.reflect.Method;

public class ApiInterfacesTest extends AppCase {

    /** Retrofit builds every service method: each parameter is one the request can carry. */
    @Test
    public void everyServiceMethodBuilds() throws Exception {
        Class<?>[] apis = {ApiBusOrderEvaluateControllerApi.class, ApiHomeControllerApi.class, ApiPayWxPayControllerApi.class,
                ApiRestControllerApi.class, ApiUserThreeAcountControllerApi.class, ApiUserWxMineProgramControllerApi.class};
        for (Class<?> api : apis) {
            Object service = ApiProvider.getRetrofit().create(api);
            for (Method method : api.getDeclaredMethods()) {
                // The array holds one null per parameter. Invoking through the proxy makes
                // Retrofit build the method from its annotations, and an exception thrown there
                // reaches the test wrapped in InvocationTargetException, which fails it.
                method.invoke(service, new Object[method.getParameterCount()]);
            }
        }
        // The user API is reached through ApiProvider's own accessor rather than the list above,
        // and only this one method of it is built.
        ApiProvider.getUserApi().saveUserInfoUsingPOST(null, null, null, null, null, null);
    }
}
