/*
 * Shared YouTube Data API constants: the single OAuth scope for YouTube account access, plus one
 * HTTP transport and one Jackson JSON factory, each created once when the class loads.
 */
package com.tu.loader;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;

public class ApiConstants
{
    public static final String[] SCOPES = {"https://www.googleapis.com/auth/youtube"};

    public static final HttpTransport HTTP_TRANSPORT = new NetHttpTransport();

    public static final JsonFactory JSON_FACTORY = new JacksonFactory();
}
