/*
 * Singleton that owns the data access object for frequently used phrases. init must run before
 * getPhraseDao or importDefaultPhrases is used: it opens Phrase.db through PhraseDaoMaster, takes
 * the PhraseDao from a new session, then seeds the default phrases. Seeding only happens when the
 * table is empty, so calling init again keeps existing rows.
 */
package unnamed;

import org.greenrobot.greendao.database.Database;

import android.content.Context;

import com.velvalia.frequentlyphrase.storage.db.greendao.PhraseDao;

/**
 * 常用语管理器
 */
public class PhraseManager {
	/**
	 * The nested holder class defers creating the instance until getInstance first touches it.
	 */
	private static class Holder {
		public static PhraseManager INSTANCE = new PhraseManager();

		public static PhraseManager getInstance() {
			return INSTANCE;
		}
	}

	public static PhraseManager getInstance() {
		return Holder.getInstance();
	}

	/**
	 * 常用语的数据库操作管理类
	 */
	public PhraseDao phraseDao;

	private PhraseManager() {

	}

	/**
	 * 初始化数据库操作类，导入默认预设语。
	 */
	public void init(Context ctx) {
		// 初始化数据库操作类
		// 创建OpenHelper
		PhraseDaoMaster.DropAllOpenHelper helper = new PhraseDaoMaster.DropAllOpenHelper(ctx,
				"Phrase.db");
		// 获取一个数据库实体
		Database db = helper.getWritableDb();
		// 创建一个DaoMaster
		PhraseDaoMaster daoMaster = new PhraseDaoMaster(db);

		// 获取Dao操作集合
		phraseDao = daoMaster.newSession().getPhraseDao();

		importDefaultPhrases(ctx);
	}

	/**
	 * 导入常用语。 导入前会判断数据库中是否有数据，有则不导入。
	 */
	public final void importDefaultPhrases(Context ctx) {
		if (phraseDao.loadAll().size() == 0) {
			String[] dataArray = ctx.getResources().getStringArray(
					ResourceArrays.default_phrase);
			Phrase[] phraseArray = new Phrase[dataArray.length];
			for (int i = 0; i < dataArray.length; i++) {
				String phraseString = dataArray[i];
				// The order comes from the array index, from 0 to length - 1; the ids are generated.
				Phrase phrase = new Phrase(i, phraseString);
				phraseArray[i] = phrase;
			}
			// All default phrases are inserted together in one transaction.
			phraseDao.insertInTx(phraseArray);
		}
	}

	public PhraseDao getPhraseDao() {
		return phraseDao;
	}
}
