/*
 * Address known only down to the street, placed at the street's center.
 */
package me.welvora.route_api;

public class AddressSimple extends Address {
    public WPLocation streetCenterLocation;
}
