/*
 * Base for readers that turn the parser's current token into a value, with abstract hooks for
 * scalars, arrays, maps, nulls and per-property configuration. The static readTypedValue handles
 * plain scalar tokens only. It returns null when there is no token, when the token is not a
 * scalar, or when its box type cannot be assigned to the requested raw class.
 */
package serial.types;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import com.fasterxml.jackson.core.JsonToken;
import codec.TokenReader;

import com.fasterxml.jackson.databind.BeanProperty;
import model.TypeDescriptor;

import com.fasterxml.jackson.databind.DeserializationContext;

public abstract class ValueReader {
    public static Object readTypedValue(TokenReader parser, TypeDescriptor type) {
        Class rawClass = type.rawClass;
        JsonToken token = parser.currentToken();
        // This check must come before the switch, because calling ordinal() on a null token would
        // throw.
        if (token == null) {
            return null;
        }
        // This switches on the enum ordinal, so reordering JsonToken constants changes which
        // branch runs.
        switch (token.ordinal()) {
            // Cases 7 to 11 are Jackson's string, integer, float, true and false tokens. Each case
            // returns a value only if its box type fits rawClass. For Number, an integer token
            // gives an Integer, but a string token gives null.
            case 7:
                return rawClass.isAssignableFrom(String.class) ? parser.getText() : null;
            case 8:
                return rawClass.isAssignableFrom(Integer.class) ? Integer.valueOf(parser.getIntValue()) : null;
            case 9:
                return rawClass.isAssignableFrom(Double.class) ? Double.valueOf(parser.getDoubleValue()) : null;
            case 10:
                return rawClass.isAssignableFrom(Boolean.class) ? Boolean.TRUE : null;
            case 11:
                return rawClass.isAssignableFrom(Boolean.class) ? Boolean.FALSE : null;
            default:
                return null;
        }
    }

    public abstract Object readScalar(TokenReader parser, DeserializationContext context);
    public abstract Object readArray(TokenReader parser, DeserializationContext context);
    public abstract Object readMap(TokenReader parser, DeserializationContext context);
    public abstract Object readNull(TokenReader parser, DeserializationContext context);
    
    public abstract ValueReader withConfig(BeanProperty property);
    public abstract JsonTypeInfo.As getTypeInclusion();
}
