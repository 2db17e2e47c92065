/*
 * Copies the launch Intent's extras into the matching CommonWebViewActivity fields, reading the
 * key named in each field's annotation, such as whenLoginReloadPage for reloadWhenLogin.
 */
package com.obraren.jdd.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommonWebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommonWebViewActivity substitute = (CommonWebViewActivity) target;
    // The current field value is passed as the default, so a missing boolean extra leaves the
    // field as it was, which is false unless it was set earlier.
    substitute.withHead = substitute.getIntent().getBooleanExtra("withHead", substitute.withHead);
    substitute.reloadWhenLogin = substitute.getIntent().getBooleanExtra("whenLoginReloadPage", substitute.reloadWhenLogin);
    // String extras get no default here, so an absent title or htmlUrl becomes null.
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.htmlUrl = substitute.getIntent().getStringExtra("htmlUrl");
    substitute.needParams = substitute.getIntent().getBooleanExtra("isNeedParams", substitute.needParams);
  }
}
