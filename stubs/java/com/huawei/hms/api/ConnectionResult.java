// Stand-in for HMS Core's connection result: the stand-in client always connects, so none is ever made.
package com.huawei.hms.api;

public class ConnectionResult {
}
