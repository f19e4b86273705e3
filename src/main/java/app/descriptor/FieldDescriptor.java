package app.descriptor;

import java.util.Collections;
import java.util.Map;

/**
 * A field descriptor by name {@link #name} including properties {@link #properties}.
 */
public final class FieldDescriptor {

  /** The named field. */
  public final String name;

  /** A mapping of key-value pairs. */
  public final Map properties;

  public FieldDescriptor(String name, Map properties) {
    this.name = name;
    // The map is stored as given, without a copy. A null name or null properties makes equals,
    // hashCode and toString throw.
    this.properties = properties;
  }

  /** Creates a descriptor with a name only and no properties. */
  public static FieldDescriptor of(String name) {
    return new FieldDescriptor(name, Collections.EMPTY_MAP);
  }

  /** Compare all descriptor fields. */
  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FieldDescriptor)) return false;
    FieldDescriptor other = (FieldDescriptor) o;

    return
        name.equals(other.name)
        && properties.equals(other.properties);
  }

  @Override
  public final int hashCode() {
    // Uses the same two fields as equals. For example, of("a") hashes to 97 * 31 + 0 = 3007,
    // because an empty map hashes to 0.
    int result = name.hashCode() * 31;
    return properties.hashCode() + result;
  }

  @Override
  public final String toString() {
    return "FieldDescriptor{"
        + "name="
        + name
        + ", properties="
        + properties.values()
        + "}";
  }
}
