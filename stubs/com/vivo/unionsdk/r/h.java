// Stand-in for the vivo union SDK's loaded entity base.
package com.vivo.unionsdk.r;

public abstract class h {
}
