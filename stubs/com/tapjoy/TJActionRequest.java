// Stand-in for the Tapjoy SDK's action request: what a placement hands along with a purchase or reward request.
package com.tapjoy;

public interface TJActionRequest {
}
