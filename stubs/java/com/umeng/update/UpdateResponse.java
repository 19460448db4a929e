// Stand-in for umeng's UpdateResponse, the found update: the stand-in UmengUpdateAgent never finds one.
package com.umeng.update;

public class UpdateResponse {
}
