/*
 * When ARouter injects into a GestureVerificationActivity, copies the "KEY_IS_JUMP_VERIFICATION"
 * boolean extra from its launching intent into the activity's isJumpVerification field.
 */
package com.obraren.jdd.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GestureVerificationActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        GestureVerificationActivity activity = (GestureVerificationActivity)target;
        // The field's current value is the default, so the value stays false when the extra is
        // absent.
        activity.isJumpVerification = activity.getIntent().getBooleanExtra("KEY_IS_JUMP_VERIFICATION", activity.isJumpVerification);
    }
}
