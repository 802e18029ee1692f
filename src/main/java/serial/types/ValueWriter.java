package serial.types;

import common.InclusionKind;

import codec.TokenKind;
import codec.TokenWriter;

import model.PropertyContext;

import typeid.TypeIdInfo;

import util.Failures;

public abstract class ValueWriter {
    /**
     * Builds the type id for obj, choosing the inclusion code from the ordinal of getType().
     */
    public final TypeIdInfo writeValue(TokenKind shape, Object obj) {
        TypeIdInfo typeId = new TypeIdInfo(shape, obj);
        // This is based on ordinals, so reordering InclusionKind constants shifts the mapping.
        switch (getType().ordinal()) {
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
                Failures.unreachable();
                // Ends this branch so typeId is never returned for an unknown kind. If
                // unreachable() returns, throwing null raises a NullPointerException.
                throw null;
        }

        return typeId;
    }

    public abstract ValueWriter withOption(PropertyContext property);
    public abstract TypeIdInfo writeStart(TokenWriter writer, TypeIdInfo typeId);
    public abstract TypeIdInfo writeEnd(TokenWriter writer, TypeIdInfo typeId);
    public abstract InclusionKind getType();
    public abstract String getName();
}
