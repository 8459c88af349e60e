/*
 * Declares one method returning a value for an object and a j_2 argument.
 */
package lb;

import pb.j_2;

public interface b_2 {
    Object getValue(Object object, j_2 propertyDescriptor);
}
