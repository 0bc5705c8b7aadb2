/*
 * Bus event that passes an Intent to subscribers through a public, mutable field.
 */
package com.eltalin.base.rxbus;

import android.content.Intent;

import com.eltalin.base.eventbus.base.BaseBusEvent;

public class ReportEvent extends BaseBusEvent {
     public Intent data;

     public ReportEvent(Intent data) {
          this.data = data;
     }
}
