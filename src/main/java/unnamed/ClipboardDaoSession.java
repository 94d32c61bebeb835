/*
 * Sets up the database session for clipboard entries. It copies the shared configuration for the
 * clipboard DAO and gives the copy its own identity scope. It then builds the DAO on that copy and
 * registers it under the entity class, so the base session's generic operations can find it.
 */
package unnamed;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.velvalia.hcicloudinput.ui.clipboard.db.ClipboardData;
import com.velvalia.hcicloudinput.ui.clipboard.db.gen.ClipboardDataDao;

import java.util.Map;

/**
 * <p>DaoSession用于在table数据库表中提供/操作数据类实体。 
 * 使用getYourEntityDao()方法获取DAOs. </p>
 */
public class ClipboardDaoSession extends AbstractDaoSession {

    public final DaoConfig daoConfig;

    public final ClipboardDataDao clipboardDataDao;

    public ClipboardDaoSession(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?,?>>,
            DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so the identity scope set up next belongs only to this session and the shared map
        // entry stays unchanged.
        daoConfig = daoConfigMap.get(ClipboardDataDao.class).clone();
        daoConfig.initIdentityScope(identityScopeType);
        clipboardDataDao = new ClipboardDataDao(daoConfig, this);
        registerDao(ClipboardData.class, clipboardDataDao);
    }

    public ClipboardDataDao getClipboardDataDao() {
        return clipboardDataDao;
    }

}
