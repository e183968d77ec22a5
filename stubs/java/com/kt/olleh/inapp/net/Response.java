// Stand-in for KT olleh's API answer; the purchase flow reads none of it.
package com.kt.olleh.inapp.net;

public class Response {
}
