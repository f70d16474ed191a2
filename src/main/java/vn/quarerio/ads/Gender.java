/*
 * The three gender choices the ads package offers.
 */
package vn.quarerio.ads;

public enum Gender {
	MALE, FEMALE, OTHER
}
