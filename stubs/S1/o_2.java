// Stand-in for a decoded barcode (zxing's Result under an invented name): text, raw bytes, format, metadata.
package S1;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;

import java.util.EnumMap;
import java.util.Map;

public final class o_2 {
    public final String a;
    public final byte[] b;
    public final BarcodeFormat d;
    public final Map<m_2, Object> e = new EnumMap<>(m_2.class);

    public o_2(Result result) {
        this.a = result.getText();
        this.b = result.getRawBytes();
        this.d = result.getBarcodeFormat();
        Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
        if (metadata != null) {
            for (Map.Entry<ResultMetadataType, Object> entry : metadata.entrySet()) {
                for (m_2 key : m_2.values()) {
                    if (key.name().equals(entry.getKey().name())) {
                        e.put(key, entry.getValue());
                    }
                }
            }
        }
    }
}
