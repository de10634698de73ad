package com.tu.event.login;

/**
 * Asks MainActivity to log out.
 */
public class LogoutRequestEvent {
}
