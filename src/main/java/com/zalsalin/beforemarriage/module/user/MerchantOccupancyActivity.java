/*
 * Lets a user apply to register a company as a merchant. On open it shows a loading state and asks
 * the server for an existing application. If there is none, an empty layout appears whose button
 * reveals the form; an existing one fills the form fields and loads its image. Tapping the image
 * opens a picker, the cropped picture is uploaded, and the returned value is kept in mPhoto.
 * Saving checks the required fields in order, then posts them with mPhoto and finishes on success.
 */
package com.zalsalin.beforemarriage.module.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;
import com.zalsalin.beforemarriage.R;
import com.zalsalin.beforemarriage.base.BaseSingleObserver;
import com.zalsalin.beforemarriage.base.ToolbarActivity;
import com.zalsalin.beforemarriage.entity.BusAddCompanyEntity;
import com.zalsalin.beforemarriage.glide.ImageLoader;
import com.zalsalin.beforemarriage.net.ApiProvider;
import com.zalsalin.beforemarriage.util.KeyBoardUtils;
import com.zalsalin.beforemarriage.util.Toaster;
import com.zalsalin.beforemarriage.util.UploadUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

public class MerchantOccupancyActivity extends ToolbarActivity implements View.OnClickListener {

    private EditText mEtMerchantCompanyName;
    private EditText mEtEtMerchantName;
    private EditText mEtMerchantPhone;
    private ImageView mIvMerchantPhoto;
    private EditText mEtMerchantMessage;
    private Button mBtnMerchant;
    /**
     * Value returned by the last successful image upload; it is null until then, and saving is
     * refused while it is empty.
     */
    private String mPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_occupancy);
        setStatusContent(R.id.cl_content);
        setTitle("商家入驻");
        initView();
        // The loading layout stays until checkCompany answers; errors are left to the base
        // observer.
        getStatusLayoutManager().showLoadingLayout();
        initData();
    }

    private void initData() {
        ApiProvider.getProductApi()
                .checkCompany()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<BusAddCompanyEntity>(this) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(BusAddCompanyEntity busAddCompanyEntity) {
                        super.onSuccess(busAddCompanyEntity);
                        // A null entity means there is no application yet, so the empty layout
                        // with its button is shown instead of the form.
                        if (busAddCompanyEntity == null) {
                            getStatusLayoutManager().showEmptyLayout();
                        } else {
                            showData(busAddCompanyEntity);
                            getStatusLayoutManager().showSuccessLayout();
                        }
                    }
                });
    }

    /**
     * Only fills the visible fields and the image; mPhoto is not set here, so saving still needs a
     * fresh upload.
     */
    private void showData(BusAddCompanyEntity busAddCompanyEntity) {
        mEtMerchantCompanyName.setText(busAddCompanyEntity.getCompanyName());
        mEtEtMerchantName.setText(busAddCompanyEntity.getLinkName());
        mEtMerchantPhone.setText(busAddCompanyEntity.getTels());
        mEtMerchantMessage.setText(busAddCompanyEntity.getContent());
        ImageLoader.load(busAddCompanyEntity.getPhoto(), mIvMerchantPhoto);
    }

    private void initView() {
        mEtMerchantCompanyName = findViewById(R.id.et_merchant_company_name);
        mEtEtMerchantName = findViewById(R.id.et_et_merchant_name);
        mEtMerchantPhone = findViewById(R.id.et_merchant_phone);
        mIvMerchantPhoto = findViewById(R.id.iv_merchant_photo);
        mIvMerchantPhoto.setOnClickListener(this);
        mEtMerchantMessage = findViewById(R.id.et_merchant_message);
        mBtnMerchant = findViewById(R.id.btn_merchant);
        mBtnMerchant.setOnClickListener(this);
    }

    private void saveData() {
        String companyName = mEtMerchantCompanyName.getText().toString().trim();
        String linkName = mEtEtMerchantName.getText().toString().trim();
        String linkTel = mEtMerchantPhone.getText().toString().trim();
        String content = mEtMerchantMessage.getText().toString().trim();
        // Checks stop at the first empty field, so each toast names one missing item; the message
        // text is optional.
        if (TextUtils.isEmpty(companyName)) {
            Toaster.show("请输入公司全称");
        } else if (TextUtils.isEmpty(linkName)) {
            Toaster.show("请输入联系人姓名");
        } else if (TextUtils.isEmpty(linkTel)) {
            Toaster.show("请输入联系人电话");
        } else if (TextUtils.isEmpty(mPhoto)) {
            Toaster.show("请上传营业执照");
        } else {
            // Loading starts only after all checks pass, so a failed check shows just the toast.
            showLoading();
            KeyBoardUtils.closeKeyBoard(this, getWindow().getDecorView());
            ApiProvider.getProductApi()
                    .addCompany(companyName, linkName, linkTel, content, mPhoto)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSingleObserver<String>(this) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            Toaster.show(result);
                            finish();
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_merchant_photo:
                showBoottomDialog(this, true, 1);
                break;
            case R.id.btn_merchant:
                saveData();
                break;
        }
    }


    @Override
    protected StatusLayoutManager initStatusLayoutManager(View target) {
        // Both the empty layout's btn_empty and the error layout's btn_retry report clicks to this
        // activity; btn_empty leads to onEmptyChildClick.
        return new StatusLayoutManager.Builder(target)
                .setOnStatusChildClickListener(this)
                .setLoadingLayout(R.layout.item_loading)
                .setEmptyLayout(R.layout.item_personal_blank)
                .setEmptyClickViewID(R.id.btn_empty)
                .setDefaultEmptyClickViewText("商家入驻")
                .setErrorLayout(R.layout.status_error)
                .setErrorClickViewID(R.id.btn_retry)
                .build();
    }

    @Override
    public void onEmptyChildClick(View view) {
        // Showing the success layout reveals the blank form so a new application can be filled in.
        getStatusLayoutManager().showSuccessLayout();
    }

    @Override
    protected void onPictureCropFinish(List<LocalMedia> result) {
        super.onPictureCropFinish(result);
        showLoading();
        // Only the first picked item is used, through its compressed file path.
        uploadLogoPhoto(result.get(0).getCompressPath());
    }

    private void uploadLogoPhoto(String path) {
        showLoading("上传照片中");
        UploadUtils.uploadImage(new File(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSingleObserver<String>(this) {
                    @Override
                    public void onSuccess(String userPhoto) {
                        super.onSuccess(userPhoto);
                        // mPhoto changes only on success, so a failed upload keeps the previous
                        // value and the previous image.
                        mPhoto = userPhoto;
                        ImageLoader.load(userPhoto, mIvMerchantPhoto);
                    }
                });
    }
}
