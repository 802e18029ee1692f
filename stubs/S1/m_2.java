// Stand-in for zxing's ResultMetadataType under its invented name: the metadata keys the scan result hands on.
package S1;

public enum m_2 {
    ORIENTATION, BYTE_SEGMENTS, ERROR_CORRECTION_LEVEL, UPC_EAN_EXTENSION
}
