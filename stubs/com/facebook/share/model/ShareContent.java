// Stand-in for the Facebook SDK: login and posting without a network.
package com.facebook.share.model;

public abstract class ShareContent {
}
