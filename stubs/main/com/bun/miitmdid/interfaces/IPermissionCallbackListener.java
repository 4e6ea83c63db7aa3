// Stand-in for com.bun.miitmdid.interfaces.IPermissionCallbackListener (the MSA OAID SDK): the
// OAID permission listener the app implements as a dynamic proxy; the stand-in SDK never calls it.
package com.bun.miitmdid.interfaces;

public interface IPermissionCallbackListener {
}
