package com.tu.event.login;

/**
 * Asks MainActivity to start a login.
 */
public class LoginRequestEvent {
}
