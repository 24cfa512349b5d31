/*
 * Key-value wrapper whose WrapperBase type is always set to 4.
 */
package LansaVia;

public class TypedObjectPair extends WrapperBase {
    public TypedObjectPair(Object key, Object value) {
        super(key, value);
        setType(4);
    }
}
