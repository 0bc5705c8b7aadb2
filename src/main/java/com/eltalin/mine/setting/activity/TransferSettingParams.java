/*
 * Request body for the transfer setting, filled once in the constructor with the stored transfer
 * number and the code text as it reads at that moment.
 */
package com.eltalin.mine.setting.activity;

import java.util.HashMap;

class TransferSettingParams extends HashMap {
       final CallModifySettingActivity activity;

       TransferSettingParams( CallModifySettingActivity activity) {
           super();
           this.activity = activity;
           put("transferNumber", CallModifySettingActivity.getTransferNumber(activity));
           put("verifCode", CallModifySettingActivity.getCodeInput( activity).getText().toString());
       }
   }
