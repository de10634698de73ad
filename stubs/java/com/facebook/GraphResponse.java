// Stand-in for the Facebook SDK's GraphResponse (SDK not served here): passed along with the
// answer of a stand-in GraphRequest.
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
