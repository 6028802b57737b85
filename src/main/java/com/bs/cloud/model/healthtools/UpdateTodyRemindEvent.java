/*
 * Empty type with no fields or methods; an instance carries no data.
 */
package com.bs.cloud.model.healthtools;

public class UpdateTodyRemindEvent {

}
