package com.almerio.common.net.response;

import java.io.Serializable;

/**
 * Base class of the web service's answers. Serializable so the DTOs can be passed in a Bundle.
 */
public class BaseResponse implements Serializable {
}
