/*
 * Five order stages in declaration order: ORDERED through DELIVERED, with CANCELLED last.
 */
package com.obdarex.spoonjoy.app.objects;

public enum DeliveryStatusEnum {

    ORDERED,
    IN_DISPATCH,
    DISPATCHED,
    DELIVERED,
    CANCELLED

}
