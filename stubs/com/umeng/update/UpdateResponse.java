// Plain stand-in for Umeng's description of a new version (see UmengUpdateAgent); none is ever made.
package com.umeng.update;

public class UpdateResponse {
}
