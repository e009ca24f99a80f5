package com.renvitor.admin.dogsnshows;

/**
 * Type of EditProfileActivity's swipeController field, which stays null. Nothing calls a member
 * of it, so it has none.
 */
public class SwipeController {
}
