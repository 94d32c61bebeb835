/*
 * Adds a single method to Resolver; it returns a reflective Type, so the result can be a generic
 * or parameterized type.
 */
package unnamed;

import java.lang.reflect.Type;

public interface TypeResolver extends Resolver {

  /**
   * 通过变量名解析其类型
   */
  Type resolveType(Object parent, String variableName);
}
