package com.sydador.biometrics.wsqparse;

import java.util.List;

/**
 * Which getters return null depends on the decode mode that produced the result.
 */
public interface WsqDecoderResult {
    List<String> getComments();

    /**
     * Fetches the raw image from the decoding operation.
     * @return RawImage instance holding the decoded image, or null if no image was decoded
     */
    RawImage getRawImage();

    WsqHeader getHeader();
}
