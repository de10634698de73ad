package com.tu.event.login;

/**
 * Posted by MainActivity after logout; screens holding user data clear it.
 */
public class LogoutDoneEvent {
}
