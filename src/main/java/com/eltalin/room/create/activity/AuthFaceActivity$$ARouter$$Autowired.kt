/*
 * Copies the "name" and "card" string extras from an AuthFaceActivity's launch intent into its
 * fields when ARouter injects it.
 */
package com.eltalin.room.create.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AuthFaceActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if inject is handed any other target type.
        val substitute = target as AuthFaceActivity
        substitute.name = substitute.intent.getStringExtra("name")
        substitute.card = substitute.intent.getStringExtra("card")
    }
}
