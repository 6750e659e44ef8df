/*
 * A JsonEntity whose Builder can nest other entities: put converts the given entity to a
 * JSONObject and stores it under key in the entity being built. It creates that entity first if
 * needed, and returns the same builder for chaining.
 */
package app.consent;

public final class ConsentEntity extends JsonEntity {

    public static final class Builder extends JsonEntity.Builder {

        @Override
        public final JsonEntity createEntity() {
            return new ConsentEntity();
        }

        public static ConsentEntity.Builder put(ConsentEntity.Builder builder,
                                                String key,
                                                JsonEntity entity) {
            builder.prepareEntity();
            builder.entity.attributes.put(key, entity.toJSONObject());
            return builder;
        }
    }
}
