/*
 * Address with a house number and the coordinate of that house.
 */
package me.welvora.route_api;

public class AddressFull extends Address {
    public WPLocation houseCoordinate;
    public String houseNumber;
}
