/*
 * Keeps the app's saved trading accounts in memory and mirrors them to a private file in a custom
 * binary layout. initHistoryAccountData has to run first: it stores the application context, picks
 * the file by mode and loads it. Until then, saves and loads return early because the context is
 * null. Add and remove calls edit accountList and then rewrite the whole file through saveNow and
 * saveAccounts, and loadAccounts parses the same layout back. The list, context and mode are
 * shared through the getInstance singleton, and most list edits synchronize on that instance.
 */
package com.galrero.uimanager.data;

import android.content.Context;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.uimanager.data.encryption.PbEncryption;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class PbJYAccountDataManager {

	public static final String TAG = "PbTradeAccountDataManager";
	public static final String TRADE_ACCOUNT_PATH = "tradeaccount.dat";
	public static final String TRADE_ACCOUNT_PATH_FZ = "tradeaccount_FZ.dat";
	public Context mContext;
	/**
	 * Order here is the order written to and read from the file; the MAX_ACCOUNTS limit is checked
	 * only when adding.
	 */
	public ArrayList<PbUser> accountList = new ArrayList<>(); // 交易账号集合

	public static PbJYAccountDataManager instance;
	public static final int MAX_ACCOUNTS = 100;
	/**
	 * Static, so a mode set by initHistoryAccountData switches the file for every caller; only
	 * "PBFILE_MODE_FZ" selects the alternate file.
	 */
	public static String fileMode = "PBFILE_MODE_ZS";

	/**
	 * Creates the instance on first call under the class lock.
	 */
	public static synchronized PbJYAccountDataManager getInstance() {
		if (null == instance) {
			instance = new PbJYAccountDataManager();
		}
		return instance;
	}

	/** 加入到我的交易账号队列 */
	public synchronized int AddToMyTradeAccount(PbUser user, int index) {
		if (user == null) return -1;

		// The limit is checked before any duplicate is removed, so with 100 entries even re-adding
		// a stored account returns -2.
		if (accountList.size() >= MAX_ACCOUNTS) {
			return -2;
		}

		// A fresh copy is stored, so later changes to the caller's object do not reach the list.
		PbUser newUser = new PbUser(
				user.getLoginType(),
				user.getAccountType(),
				user.getAccount(),
				user.getTradeServerName(),
				user.getTradeServerIP(),
				user.getNodeId()
		);
		newUser.setNodeSystemType(user.getNodeSystemType());

		int existingAccountIndex = findAccountIndex(user.getAccount(), user.getLoginType(), user.getAccountType());

		// Replacing a match keeps at most one entry per account, login type and account type,
		// compared ignoring case.
		if (existingAccountIndex >= 0) {
			accountList.remove(existingAccountIndex);
		}

		// The index applies to the list after the old entry is gone: re-adding C at 0 to [A,B,C]
		// removes C to give [A,B], then inserts to give [C,A,B]; a negative index or one not below
		// the size appends.
		if (index >= 0 && index < accountList.size()) {
			accountList.add(index, newUser);
		} else {
			accountList.add(newUser);
		}

		saveNow();
		return 0;
	}

	/**
	 * Unlike deleteMyTradeAccountData, this writes a file holding only a zero count, which later
	 * loads as an empty list with result 0.
	 */
	public synchronized int ClearMyTradeAccount() {
		accountList.clear();

		saveAccounts();

		PbLog.e(TAG, "ClearMyTradeAccount → 已清空所有账号");
		return 0;
	}

	/** 从我的交易账号列表中移除一个交易账号 */
	public synchronized int RemoveFromMyTradeAccount(PbUser user) {
		if (user == null) return 0;

		// Returns 0 whether or not a match was found; the file is rewritten only when an entry is
		// removed.
		int index = findAccountIndex(user.getAccount(), user.getLoginType(), user.getAccountType());

		if (index == -1) {
			return 0;
		}

		if (index >= 0 && index < accountList.size()) {
			accountList.remove(index);
			saveNow();
		}
		return 0;
	}

	/**
	 * Matching ignores case on all three fields; a null argument or no match yields -1, otherwise
	 * the first matching position.
	 */
	public final synchronized int findAccountIndex(String userName, String loginType, String accountType) {
		if(userName == null || loginType == null || accountType == null) return -1;

		for (int i = 0; i < accountList.size(); i++) {
			PbUser user = accountList.get(i);
			if (user.getAccount().equalsIgnoreCase(userName)
					&& user.getLoginType().equalsIgnoreCase(loginType)
					&& user.getAccountType().equalsIgnoreCase(accountType)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Builds the whole file in memory: a 2-byte little-endian count, then for each account seven
	 * fields in the order login type, account type, account, server name, server IP, node id, node
	 * system type, each a 2-byte little-endian length followed by the string's bytes in the
	 * platform default charset.
	 */
	public final synchronized void saveAccounts() {
		if (mContext == null) return;

		String fileName = getFileName();
		int count = accountList.size();
		PbLog.d(TAG, "SaveMyTradeAccountData num = " + count);

		byte[] buffer = new byte[10240];
		int pos = 0;

		pos = writeShort(buffer, pos, (short) count);

		for (int i = 0; i < count; i++) {
			PbUser user = accountList.get(i);

			byte[] loginTypeBytes = user.getLoginType().getBytes();
			// Room for the length prefix and bytes is reserved before each write, since long
			// fields can pass the 10240-byte starting size.
			buffer = ensureCapacity(buffer, pos + 2 + loginTypeBytes.length);
			pos = writeShort(buffer, pos, (short) loginTypeBytes.length);
			pos = writeBytes(buffer, pos, loginTypeBytes);

			byte[] accountTypeBytes = user.getAccountType().getBytes();
			buffer = ensureCapacity(buffer, pos + 2 + accountTypeBytes.length);
			pos = writeShort(buffer, pos, (short) accountTypeBytes.length);
			pos = writeBytes(buffer, pos, accountTypeBytes);

			PbEncryption rsaEncryption = new PbEncryption(mContext);
			// The stored account field is the string encryptAES returns, and loadAccounts passes
			// it back through decryptedAES.
			byte[] userNameBytes = rsaEncryption.encryptAES(user.getAccount()).getBytes();
			buffer = ensureCapacity(buffer, pos + 2 + userNameBytes.length);
			pos = writeShort(buffer, pos, (short) userNameBytes.length);
			pos = writeBytes(buffer, pos, userNameBytes);

			byte[] serverNameBytes = user.getTradeServerName().getBytes();
			buffer = ensureCapacity(buffer, pos + 2 + serverNameBytes.length);
			pos = writeShort(buffer, pos, (short) serverNameBytes.length);
			pos = writeBytes(buffer, pos, serverNameBytes);

			byte[] serverIpBytes = user.getTradeServerIP().getBytes();
			buffer = ensureCapacity(buffer, pos + 2 + serverIpBytes.length);
			pos = writeShort(buffer, pos, (short) serverIpBytes.length);
			pos = writeBytes(buffer, pos, serverIpBytes);

			byte[] compIdBytes = user.getNodeId().getBytes();
			buffer = ensureCapacity(buffer, pos + 2 + compIdBytes.length);
			pos = writeShort(buffer, pos, (short) compIdBytes.length);
			pos = writeBytes(buffer, pos, compIdBytes);

			byte[] systemTypeBytes = user.getNodeSystemType().getBytes();
			buffer = ensureCapacity(buffer, pos + 2 + systemTypeBytes.length);
			pos = writeShort(buffer, pos, (short) systemTypeBytes.length);
			pos = writeBytes(buffer, pos, systemTypeBytes);
		}

		// MODE_PRIVATE replaces the old file with the written bytes and the sync pushes them to
		// storage; an IOException is only logged, leaving the in-memory list as it is.
		try (FileOutputStream fos = mContext.openFileOutput(fileName, Context.MODE_PRIVATE)) {
			fos.write(buffer, 0, pos);
			fos.flush();
			fos.getFD().sync();
			PbLog.d(TAG, "SaveMyTradeAccountData Success!");
		} catch (IOException e) {
			PbLog.e(TAG, "SaveMyTradeAccountData Error: " + e.getMessage());
		}
	}

	/**
	 * The literal is compared first, so a null mode falls through to the default file.
	 */
	public final String getFileName(){
		if("PBFILE_MODE_FZ".equals(PbJYAccountDataManager.fileMode)){
			return PbJYAccountDataManager.TRADE_ACCOUNT_PATH_FZ;
		}else {
			return PbJYAccountDataManager.TRADE_ACCOUNT_PATH;
		}
	}

	public final void saveNow() {
		PbLog.e(TAG, "startSaveMyTradeAccountImmediately");
		saveAccounts();
	}

	/**
	 * The in-memory list is cleared even without a context, and the file is removed rather than
	 * rewritten.
	 */
	public synchronized void deleteMyTradeAccountData() {
		accountList.clear();
		if (mContext == null) {
			return;
		}
		String fileName = getFileName();
		// 删除文件
		try {
			mContext.deleteFile(fileName);
			PbLog.d(TAG, "deleteMyTradeAccountData Success!");
		} catch (Exception e) {
			PbLog.e(TAG, "deleteMyTradeAccountData Error!");
		}

	}

	/**
	 * Builds a new list of entries whose login type matches ignoring case; an empty stored list
	 * logs an error and, like no match, yields an empty list.
	 */
	public ArrayList<PbUser> getAccountListByLoginType(String type) {

		if(accountList != null && !accountList.isEmpty()){
			ArrayList<PbUser> tempList = new ArrayList<>();
			for (PbUser user : accountList) {
				if(user.getLoginType().equalsIgnoreCase(type)){
					tempList.add(user);
				}
			}
			return tempList;
		}

		PbLog.e(TAG,"getAccountListByLoginType error!");
		return new ArrayList<>();
	}

	/**
	 * Returns the live list itself, so edits through it change the manager's state but are not
	 * written until the next save.
	 */
	public ArrayList<PbUser> getTradeAccountList(){
		return accountList;
	}

	public void initHistoryAccountData(Context context, String xtlx){
		if(context == null) return;
		// Holding the application context keeps the singleton from retaining a shorter-lived one;
		// the list is cleared because loadAccounts appends.
		mContext = context.getApplicationContext();
		fileMode = xtlx;
		accountList.clear();
		loadAccounts();
	}

	/**
	 * Returns -1 with no context or a missing or empty file, -2 if reading fails, and 0 after
	 * parsing; parsed accounts are appended to whatever the list already holds.
	 */
	public final synchronized int loadAccounts() {
		if (mContext == null) return -1;

		String fileName = getFileName();
		int fileSize;
		try (FileInputStream fis = mContext.openFileInput(fileName)) {
			// This first open only learns the size via available(); the file is opened again and
			// read with a single read call.
			fileSize = fis.available();
			if (fileSize <= 0) return -1;
		} catch (IOException e) {
			return -1;
		}

		byte[] buffer = new byte[fileSize];
		try (FileInputStream fileInputStream = mContext.openFileInput(fileName)) {
			fileInputStream.read(buffer);
		} catch (IOException e) {
			return -2;
		}


		// Fields are read in the order saveAccounts wrote them; masking each length with 0xFFFF
		// makes stored bytes 0x00 0x80 read as 32768 rather than -32768.
		int pos = 0;

		// 读取用户数量
		int count = readShort(buffer, pos) & 0xFFFF;
		pos += 2;

		// 循环读取每个用户数据
		for (int i = 0; i < count; i++) {
			// 读取loginType长度和值
			int loginTypeLength = readShort(buffer, pos) & 0xFFFF;
			pos += 2;
			String loginType = readString(buffer, pos, loginTypeLength);
			pos += loginTypeLength;

			// 读取accountType长度和值
			int accountTypeLength = readShort(buffer, pos) & 0xFFFF;
			pos += 2;
			String accountType = readString(buffer, pos, accountTypeLength);
			pos += accountTypeLength;

			// 读取userName长度和值
			int userNameLength = readShort(buffer, pos) & 0xFFFF;
			pos += 2;
			String encryptedUserName = readString(buffer, pos, userNameLength);
			PbEncryption rsaEncryption = new PbEncryption(mContext);
			String decryptedUserName = rsaEncryption.decryptedAES(encryptedUserName);
			pos += userNameLength;

			// 读取serverName长度和值
			int serverNameLength = readShort(buffer, pos) & 0xFFFF;
			pos += 2;
			String serverName = readString(buffer, pos, serverNameLength);
			pos += serverNameLength;

			// 读取serverIP长度和值
			int serverIPLength = readShort(buffer, pos) & 0xFFFF;
			pos += 2;
			String serverIP = readString(buffer, pos, serverIPLength);
			pos += serverIPLength;

			// 读取compId长度和值
			int compIdLength = readShort(buffer, pos) & 0xFFFF;
			pos += 2;
			String compId = readString(buffer, pos, compIdLength);
			pos += compIdLength;

			// 读取nodeSystemType长度和值
			int nodeSystemTypeLength = readShort(buffer, pos) & 0xFFFF;
			pos += 2;
			String nodeSystemType = readString(buffer, pos, nodeSystemTypeLength);
			pos += nodeSystemTypeLength;

			// 创建PbUser对象并添加到列表
			PbUser user = new PbUser(loginType, accountType, decryptedUserName, serverName, serverIP, compId);
			user.setNodeSystemType(nodeSystemType);
			accountList.add(user);
		}

		PbLog.d(TAG, "ReadMyTradeAccountData 读取账号数：" + accountList.size());
		return 0;
	}

	/**
	 * Out-of-range indexes are ignored and the result is 0 either way.
	 */
	public synchronized int RemoveFromMyTradeAccount(int index) {
		if (index >= 0 && index < accountList.size()) {
			accountList.remove(index);
			saveNow();
		}
		return 0;
	}

	/**
	 * Little-endian: the low byte comes first, so bytes 0x2C 0x01 give 0x012C, which is 300.
	 */
	public final short readShort(byte[] buffer, int pos) {
		int b1 = buffer[pos] & 0xFF;
		int b2 = buffer[pos + 1] & 0xFF;
		return (short) (b1 | (b2 << 8));
	}

	/**
	 * Writes the low byte then the high byte, matching readShort, and returns the next free
	 * position; the caller must have made room.
	 */
	public final int writeShort(byte[] buffer, int pos, short value) {
		buffer[pos] = (byte) (value & 0xFF);
		buffer[pos + 1] = (byte) ((value >> 8) & 0xFF);
		return pos + 2;
	}

	/**
	 * Grows to the larger of the need and double the length, e.g. 10240 bytes needing 10300
	 * becomes 20480.
	 */
	private static byte[] ensureCapacity(byte[] buffer, int needed) {
		if (needed <= buffer.length) return buffer;
		return Arrays.copyOf(buffer, Math.max(needed, buffer.length * 2));
	}

	public final int writeBytes(byte[] buffer, int pos, byte[] data) {
		System.arraycopy(data, 0, buffer, pos, data.length);
		return pos + data.length;
	}

	/**
	 * Decodes with the platform default charset, the same one getBytes uses when saving.
	 */
	public final String readString(byte[] buffer, int pos, int length) {
		return new String(buffer, pos, length);
	}

}
