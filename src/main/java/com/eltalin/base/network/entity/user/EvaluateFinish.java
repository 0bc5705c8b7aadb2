/*
 * Posted when a call evaluation is done.
 */
package com.eltalin.base.network.entity.user;

public class EvaluateFinish {
}
