/*
 * Route injector that copies the "mUserId" intent extra into the record activity's field. If the
 * extra is absent, getStringExtra returns null, leaving the field null.
 */
package com.eltalin.mine.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PersonalRecordActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        PersonalRecordActivity substitute = (PersonalRecordActivity) target;
        substitute.mUserId = substitute.getIntent().getStringExtra("mUserId");
    }
}
