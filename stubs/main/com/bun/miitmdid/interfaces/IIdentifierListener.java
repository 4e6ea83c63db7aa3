// Stand-in for com.bun.miitmdid.interfaces.IIdentifierListener (the MSA OAID SDK): the listener
// the app implements as a dynamic proxy; the stand-in SDK never calls it.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
}
