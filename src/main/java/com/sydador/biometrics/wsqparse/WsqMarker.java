/*
 * Maps the 16-bit marker codes of a WSQ stream to enum constants and checks each marker read
 * against the set allowed at that point. readMarker reads two bytes as an unsigned big-endian
 * value and resolves it through a lookup map filled once from the constants. It then either
 * returns the constant or throws a WsqException whose code names the unexpected marker. The static
 * sets group the markers a caller may pass as the allowed set.
 */
package com.sydador.biometrics.wsqparse;

import java.io.DataInput;
import java.io.IOException;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

enum WsqMarker {
    SOI_WSQ(0xFFA0),
    EOI_WSQ(0xFFA1),
    SOF_WSQ(0xFFA2),
    SOB_WSQ(0xFFA3),
    DTT_WSQ(0xFFA4),
    DQT_WSQ(0xFFA5),
    DHT_WSQ(0xFFA6),
    DRT_WSQ(0xFFA7),
    COM_WSQ(0xFFA8),
    RST_0_WSQ(0xFFB0),
    RST_1_WSQ(0xFFB1),
    RST_2_WSQ(0xFFB2),
    RST_3_WSQ(0xFFB3),
    RST_4_WSQ(0xFFB4),
    RST_5_WSQ(0xFFB5),
    RST_6_WSQ(0xFFB6),
    RST_7_WSQ(0xFFB7);

    /**
     * Accepts only the start-of-image marker.
     */
    static EnumSet<WsqMarker> soiOnly = EnumSet.of(SOI_WSQ);
    /**
     * tableSet accepts SOF but not SOB or EOI, while headerSet accepts SOB and EOI but not SOF;
     * both accept DTT, DQT, DHT and COM.
     */
    static EnumSet<WsqMarker> tableSet = EnumSet.of(DTT_WSQ, DQT_WSQ, DHT_WSQ, SOF_WSQ, COM_WSQ);
    static EnumSet<WsqMarker> headerSet = EnumSet.of(DTT_WSQ, DQT_WSQ, DHT_WSQ, SOB_WSQ, COM_WSQ, EOI_WSQ);
    static EnumSet<WsqMarker> allMarkers = EnumSet.allOf(WsqMarker.class);

    /**
     * Groups the eight restart markers, codes 0xFFB0 to 0xFFB7.
     */
    static EnumSet<WsqMarker> rstSet = EnumSet.of(RST_0_WSQ, RST_1_WSQ, RST_2_WSQ, RST_3_WSQ, RST_4_WSQ, RST_5_WSQ, RST_6_WSQ, RST_7_WSQ);

    /**
     * Filled in the static block, which Java runs after every constant has been constructed, so
     * values() is complete; the unmodifiable wrapper stops later changes through this reference.
     */
    private static final Map<Integer, WsqMarker> valueMap;

    static {
        Map<Integer, WsqMarker> map = new HashMap<>(WsqMarker.values().length);
        for (WsqMarker marker : values()) {
            map.put(marker.value, marker);
        }
        valueMap = Collections.unmodifiableMap(map);
    }

    /**
     * Any value without a constant, including a gap code such as 0xFFA9, throws MISSING_MARKER
     * instead of returning null.
     */
    static WsqMarker fromValue(final int value) throws WsqException {
        final WsqMarker markerFound = valueMap.get(value);
        if (markerFound == null) {
            throw new WsqException(WsqExceptionCode.MISSING_MARKER,
                    "Unknown WSQ Marker value: " + Integer.toHexString(value));
        }
        return markerFound;
    }

    /**
     * Marker code as it appears in the stream; readMarker compares it with the result of
     * readUnsignedShort.
     */
    final int value;

    WsqMarker(int value) {
        this.value = value;
    }

    /**
     * Every constant has its own case, so the default branch is not reached for a non-null marker.
     */
    static WsqExceptionCode exceptionCodeFor(final WsqMarker markerFound) {
        WsqExceptionCode code;
        switch (markerFound) {
            case SOI_WSQ:
                code = WsqExceptionCode.UNEXPECTED_SOI_MARKER;
                break;
            case EOI_WSQ:
                code = WsqExceptionCode.UNEXPECTED_EOI_MARKER;
                break;
            case SOF_WSQ:
                code = WsqExceptionCode.UNEXPECTED_SOF_MARKER;
                break;
            case SOB_WSQ:
                code = WsqExceptionCode.UNEXPECTED_SOB_MARKER;
                break;
            case DTT_WSQ:
                code = WsqExceptionCode.UNEXPECTED_DTT_MARKER;
                break;
            case DQT_WSQ:
                code = WsqExceptionCode.UNEXPECTED_DQT_MARKER;
                break;
            case DHT_WSQ:
                code = WsqExceptionCode.UNEXPECTED_DHT_MARKER;
                break;
            case DRT_WSQ:
                code = WsqExceptionCode.UNEXPECTED_DRT_MARKER;
                break;
            case COM_WSQ:
                code = WsqExceptionCode.UNEXPECTED_COM_MARKER;
                break;
            case RST_0_WSQ:
                code = WsqExceptionCode.UNEXPECTED_RST_0_MARKER;
                break;
            case RST_1_WSQ:
                code = WsqExceptionCode.UNEXPECTED_RST_1_MARKER;
                break;
            case RST_2_WSQ:
                code = WsqExceptionCode.UNEXPECTED_RST_2_MARKER;
                break;
            case RST_3_WSQ:
                code = WsqExceptionCode.UNEXPECTED_RST_3_MARKER;
                break;
            case RST_4_WSQ:
                code = WsqExceptionCode.UNEXPECTED_RST_4_MARKER;
                break;
            case RST_5_WSQ:
                code = WsqExceptionCode.UNEXPECTED_RST_5_MARKER;
                break;
            case RST_6_WSQ:
                code = WsqExceptionCode.UNEXPECTED_RST_6_MARKER;
                break;
            case RST_7_WSQ:
                code = WsqExceptionCode.UNEXPECTED_RST_7_MARKER;
                break;
            default:
                code = WsqExceptionCode.NO_EXCEPTION;
        }
        return code;
    }

    static WsqMarker readMarker(final DataInput stream, EnumSet<WsqMarker> allowed) throws IOException, WsqException {
        // DataInput reads the high byte first, so the bytes FF A2 give 0xFFA2, which resolves to
        // SOF_WSQ.
        final int value = stream.readUnsignedShort();
        final WsqMarker markerFound = WsqMarker.fromValue(value);
        if (allowed.contains(markerFound)) {
            return markerFound;
        } else {
            // Continuing that example with soiOnly as the allowed set, the marker is known but not
            // allowed. The exception then carries UNEXPECTED_SOF_MARKER, and its message names
            // ffa2 and the allowed set.
            WsqExceptionCode code = exceptionCodeFor(markerFound);
            throw new WsqException(code,
                    "Found marker " + Integer.toHexString(value) + " when expecting one of " + allowed.toString());
        }
    }

}
