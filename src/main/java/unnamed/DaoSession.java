/*
 * Builds a greenDAO session holding one PhraseDao, built from its own copy of the config supplied
 * for PhraseDao.class, and registers it for Phrase entities.
 */
package unnamed;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.velvalia.frequentlyphrase.storage.db.greendao.PhraseDao;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    public final PhraseDao phraseDao;

    public final DaoConfig phraseDaoConfig;

    public DaoSession(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so that setting the identity scope here leaves the entry in the
        // shared map unchanged.
        phraseDaoConfig = daoConfigMap.get(PhraseDao.class).clone();
        phraseDaoConfig.initIdentityScope(identityScopeType);

        phraseDao = new PhraseDao(phraseDaoConfig, this);

        // Registration lets the session's generic entity calls on Phrase objects go to phraseDao.
        registerDao(Phrase.class, phraseDao);
    }

    public PhraseDao getPhraseDao() {
        return phraseDao;
    }

}
