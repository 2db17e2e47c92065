/*
 * Copies the launching intent's extras into JddCommonWebViewActivity's fields when ARouter injects
 * it. withHead keeps its current value if its extra is absent, while a missing title or htmlUrl
 * leaves that field null.
 */
package com.obraren.jdd.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class JddCommonWebViewActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        JddCommonWebViewActivity substitute = (JddCommonWebViewActivity)target;
        substitute.withHead = substitute.getIntent().getBooleanExtra("withHead", substitute.withHead);
        substitute.title = substitute.getIntent().getStringExtra("title");
        substitute.htmlUrl = substitute.getIntent().getStringExtra("htmlUrl");
    }
}
