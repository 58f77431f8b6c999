/*
 * Holds a repository's entity class and schema version; the Builder keeps both values as set and
 * hands them to the package-private constructor.
 */
package unnamed;

import com.alibaba.dingtalk.datarepo.local.db.DbEntity;

/** The entity class (its table) and the schema version of a repository. */
public final class RepositoryConfig {
    final Class<? extends DbEntity<?>> entityClass;
    final int version;

    RepositoryConfig(Class<? extends DbEntity<?>> entityClass, int version) {
        this.entityClass = entityClass;
        this.version = version;
    }

    public static final class Builder {
        private Class<? extends DbEntity<?>> entityClass;
        private int version;

        public Builder setEntityClass(Class<? extends DbEntity<?>> entityClass) {
            this.entityClass = entityClass;
            return this;
        }

        public Builder setVersion(int version) {
            this.version = version;
            return this;
        }

        /**
         * Nothing is checked here: an unset entity class stays null and an unset version stays 0.
         */
        public RepositoryConfig build() {
            return new RepositoryConfig(entityClass, version);
        }
    }
}
