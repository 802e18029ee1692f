package serial.types;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonGenerator;

import com.fasterxml.jackson.databind.BeanProperty;

import typeid.TypeIdInfo;

import com.fasterxml.jackson.core.util.VersionUtil;

public abstract class ValueWriter {
    /**
     * Builds the type id for obj, choosing the inclusion code from the ordinal of getTypeInclusion().
     */
    public final TypeIdInfo writeValue(JsonToken shape, Object obj) {
        TypeIdInfo typeId = new TypeIdInfo(shape, obj);
        // This is based on ordinals, so reordering JsonTypeInfo.As constants shifts the mapping.
        switch (getTypeInclusion().ordinal()) {
            case 0:
                // Ordinals 0, 3 and 4 carry getName() as the id, while 1 and 2 leave the id unset.
                typeId.inclusion = 3;
                typeId.id = getName();
                break;
            case 1:
                typeId.inclusion = 2;
                break;
            case 2:
                typeId.inclusion = 1;
                break;
            case 3:
                typeId.inclusion = 5;
                typeId.id = getName();
                break;
            case 4:
                typeId.inclusion = 4;
                typeId.id = getName();
                break;
            default:
                VersionUtil.throwInternal();
                // Ends this branch so typeId is never returned for an unknown kind. If
                // throwInternal() returns, throwing null raises a NullPointerException.
                throw null;
        }

        return typeId;
    }

    public abstract ValueWriter withOption(BeanProperty property);
    public abstract TypeIdInfo writeStart(JsonGenerator writer, TypeIdInfo typeId);
    public abstract TypeIdInfo writeEnd(JsonGenerator writer, TypeIdInfo typeId);
    public abstract JsonTypeInfo.As getTypeInclusion();
    public abstract String getName();
}
