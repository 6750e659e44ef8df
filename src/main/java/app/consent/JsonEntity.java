/*
 * A JSON-serializable entity backed by a key-value map, plus a builder base that creates its
 * entity lazily. prepareEntity creates the entity through createEntity only if none is pending,
 * and build returns the pending entity and then clears it. As a result, the next build or put
 * starts from a fresh entity.
 */
package app.consent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonEntity {

    public Map<String, Object> attributes = new HashMap<>();

    public JSONObject toJSONObject() {
        return new JSONObject(attributes);
    }

    public static abstract class Builder<SelfType extends Builder, ReturnType extends JsonEntity> {
        public ReturnType entity;

        public abstract ReturnType createEntity();

        public ReturnType build() {
            try {
                prepareEntity();
                return this.entity;
            } finally {
                entity = null;
            }
        }

        public void prepareEntity() {
            if (this.entity == null) {
                entity = createEntity();
            }
        }
    }
}
