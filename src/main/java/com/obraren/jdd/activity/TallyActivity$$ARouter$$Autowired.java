/*
 * Copies the parentCategory int and toBillPage boolean extras from a TallyActivity's launching
 * intent into its fields; when an extra is absent, the field's current value is the default, so
 * the field keeps that value.
 */
package com.obraren.jdd.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TallyActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TallyActivity substitute = (TallyActivity)target;
    substitute.parentCategory = substitute.getIntent().getIntExtra("parentCategory", substitute.parentCategory);
    substitute.toBillPage = substitute.getIntent().getBooleanExtra("toBillPage", substitute.toBillPage);
  }
}
