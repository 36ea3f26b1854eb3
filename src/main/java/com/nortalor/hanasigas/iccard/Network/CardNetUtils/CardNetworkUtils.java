/*
 * Wraps the server calls that the IC-card read and write flow needs, and turns each Result into a
 * StepInfo that carries a success flag, a message and, on success, a payload in its info field.
 * The password, config and card-data lookups branch on ReadCardParam.isBindMeter(). Bound meters
 * are keyed by their CardConfigBean id or mapped locally from it, while other meters query the
 * server with meter, merchant and factory codes. The CPU-card helpers fetch read, write,
 * authentication and MAC data keyed by card number and token. icWriteCardRecord is the one method
 * that passes a ReqHandler callback instead of reading a returned Result, and it stores failed
 * write steps locally through IcReccordDaoUtils.
 */
package com.nortalor.hanasigas.iccard.Network.CardNetUtils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.nortalor.hanasigas.R;
import com.nortalor.hanasigas.app.AppConfigs;
import com.nortalor.hanasigas.app.MyApplication;
import com.nortalor.hanasigas.greendao.daoutils.IcReccordDaoUtils;
import com.nortalor.hanasigas.greendao.entity.IcReccordModel;
import com.nortalor.hanasigas.http.base.APIHelper;
import com.nortalor.hanasigas.http.base.ReqHandler;
import com.nortalor.hanasigas.http.base.Result;
import com.nortalor.hanasigas.iccard.Entity.CardConfigBean;
import com.nortalor.hanasigas.iccard.Entity.GetCardPwdRespModel;
import com.nortalor.hanasigas.iccard.Entity.GetCpuWriteResult;
import com.nortalor.hanasigas.iccard.Entity.GetIcConfig;
import com.nortalor.hanasigas.iccard.Entity.GetPwdBind;
import com.nortalor.hanasigas.iccard.Entity.HanasiCardInfo;
import com.nortalor.hanasigas.iccard.Entity.ReadCardMessResult;
import com.nortalor.hanasigas.iccard.Entity.ReadCardParam;
import com.nortalor.hanasigas.iccard.Entity.StepInfo;
import com.nortalor.hanasigas.iccard.Entity.WriteCardInfo;
import com.nortalor.hanasigas.iccard.Entity.WriteCardParam;
import com.nortalor.hanasigas.iccard.Entity.XianFengCpuCardInfo;
import com.nortalor.hanasigas.iccard.Enums.CardXianfengCpuStep;
import com.nortalor.hanasigas.iccard.Enums.ICCardTypeEnum;
import com.nortalor.hanasigas.iccard.StringUtils;
import com.nortalor.hanasigas.utils.ToolUtils;

public class CardNetworkUtils {
	/**
	 * 从服务器获取密码
	 *
	 * @param token
	 * @return
	 */
	public static StepInfo getPasswordFromServer(String token, ReadCardParam info) {
		StepInfo step = new StepInfo();
		// Unbound meters get the password by app meter id and merchant code. Bound meters go to
		// getPwdBindCard, which reads the card config id, so getCardConfigBean() must be non-null
		// on that path.
		if (!info.isBindMeter()) {
			Result<GetCardPwdRespModel, Object> pwdModel = APIHelper.getInstance().getCardPassword(token, info.getAppMeterId(), info.getMerchantCode());
			if (pwdModel.isSucc()) {
				step.setPassword(pwdModel.getResult().getPwd());
				step.setSuccess(true);
			} else {
				// On failure only the server message is copied; success is not set here and no
				// password is stored.
				step.setMessage(pwdModel.getMessage());
			}
		} else {
			//获取绑定电表的密码
			step = getPwdBindCard(token, info);
		}
		return step;
	}

	/**
	 * 获取绑定电表的密码
	 *
	 * @param token
	 * @param info
	 * @return
	 */
	private static StepInfo getPwdBindCard(String token, ReadCardParam info) {
		StepInfo step = new StepInfo();
		// Needs a non-null CardConfigBean. The password comes from GetPwdBind.getPassword rather
		// than getPwd, and success also carries a localized message from resources.
		Result<GetPwdBind, Object> result = APIHelper.getInstance().getPwdBind(token, info.getCardConfigBean().getId());
		if (result.isSucc()) {
			step.setPassword(result.getResult().getPassword());
			step.setSuccess(true);
			step.setMessage(MyApplication.getInstance().getString(R.string.get_pwd_success));
		} else {
			step.setMessage(result.getMessage());
		}
		return step;
	}


	/**
	 * 从服务器获取读写参数
	 *
	 * @return
	 */
	public static StepInfo getIcConfigFromServer(ReadCardParam info) {
		StepInfo step = new StepInfo();
		// Bound cards need no network call: the config is rebuilt from the CardConfigBean already
		// carried in the param, so this branch always reports success.
		if (info.isBindMeter()) {
			//如果是绑定卡
			GetIcConfig getIcConfig = getIcConfigFromCardConfigBean(info.getCardConfigBean());
			step.setSuccess(true);
			step.setInfo(getIcConfig);
		} else {
			// Unbound cards are looked up by the app-wide project type plus the factory and
			// merchant codes from the param.
			Result<GetIcConfig, Object> result = APIHelper.getInstance().getIcConfig(AppConfigs.PROJECT_TYPE, info.getFactoryCdoe(), info.getMerchantCode());
			if (result.isSucc()) {
				GetIcConfig getIcConfig = result.getResult();
				step.setSuccess(true);
				step.setInfo(getIcConfig);
			} else {
				step.setMessage(result.getMessage());
			}
		}
		return step;
	}

	/**
	 * Copies the bound meter's config field by field into GetIcConfig. Note that projectcode feeds
	 * setProjectType and cardgetpwdzone feeds setPwdGetZone, so a renamed field on either side
	 * must be changed here too.
	 */
	private static GetIcConfig getIcConfigFromCardConfigBean(CardConfigBean cardConfigBean) {
		GetIcConfig getIcConfig = new GetIcConfig();
		getIcConfig.setCardReadZone(cardConfigBean.getCardreadzone());
		getIcConfig.setAreaCode(cardConfigBean.getAreacode());
		getIcConfig.setCardWriteZone(cardConfigBean.getCardwritezone());
		getIcConfig.setDllGetPwdUrl(cardConfigBean.getDllgetpwdurl());
		getIcConfig.setDllReadUrl(cardConfigBean.getDllreadurl());
		getIcConfig.setDllWriteUrl(cardConfigBean.getDllwriteurl());
		getIcConfig.setIcCode(cardConfigBean.getIccode());
		getIcConfig.setIcType(cardConfigBean.getIctype());
		getIcConfig.setProjectType(cardConfigBean.getProjectcode());
		getIcConfig.setPwdGetZone(cardConfigBean.getCardgetpwdzone());
		getIcConfig.setSevenZonePwd(cardConfigBean.getSevenZonePwd());
		return getIcConfig;
	}

	/**
	 * 从服务器获取用户信息
	 *
	 * @param token
	 * @param infoParam
	 * @return
	 */
	public static StepInfo getCardData(String token, String stsData, ReadCardParam infoParam) {
		StepInfo step = new StepInfo();
		// Only a non-null, unbound param takes the server lookup. Any other value, including null,
		// goes to getCardDataBind, which reads the card config id, so callers must pass a non-null
		// param.
		if (infoParam != null && !infoParam.isBindMeter()) {
			//如果不绑定调用接口
			Result<ReadCardMessResult, Object> result = APIHelper.getInstance().getCardInfo(token,
					infoParam.getUserNo(), infoParam.getOrgCode(),
					infoParam.getAppMeterId(), stsData, infoParam.getMerchantCode());
			if (result.isSucc()) {
				// stsData is forwarded unchanged along with the user number, org code, meter id
				// and merchant code. On success a localized message is also set.
				ReadCardMessResult cardData = result.getResult();
				step.setSuccess(true);
				step.setInfo(cardData);
				step.setMessage(MyApplication.getInstance().getString(R.string.pass_card_info_success));
			} else {
				step.setMessage(result.getMessage());
			}
		} else {
			//获取绑定电表的cardData信息
			step = getCardDataBind(token, stsData, infoParam);
		}
		return step;
	}


	/**
	 * 获取绑定电表的cardData信息
	 *
	 * @param token
	 * @param stsData
	 * @param infoParam
	 * @return
	 */
	private static StepInfo getCardDataBind(String token, String stsData, ReadCardParam infoParam) {
		StepInfo step = new StepInfo();
		// The bound lookup needs only the card config id and stsData. Unlike the unbound path, it
		// sets no success message.
		Result<ReadCardMessResult, Object> result = APIHelper.getInstance().getCardDataBind(token, infoParam.getCardConfigBean().getId(), stsData);
		if (result.isSucc()) {
			step.setSuccess(true);
			step.setInfo(result.getResult());
		} else {
			step.setMessage(result.getMessage());
		}
		return step;
	}


	private static String getReaderId(String readerId) {
		if (readerId != null && readerId.contains("eslink")) {
			readerId = readerId.replace("eslink", "");
		} else if (readerId != null && readerId.contains("WD")) {
			readerId = readerId.replace("WD", "");
		} else if (readerId != null && readerId.contains("JDY")) {
			readerId = readerId.replace("JDY", "");
		}
		return readerId;
	}


	/**
	 * Encodes a boolean as the "1"/"0" status string that is sent with recorded steps and kept in
	 * locally stored records.
	 */
	public static String getStatusStr(boolean status) {
		return status ? "1" : "0";
	}

	/**
	 * 调用接口获取写卡数据
	 *
	 * @param token
	 * @param step
	 * @param writeCardParam 写卡参数
	 * @return
	 */
	public static StepInfo getWriteDataFromServer(String token, String step, WriteCardParam writeCardParam) {

		StepInfo stepInfo = new StepInfo();
		// The step name and transaction batch number are passed as given, along with the meter id
		// and company code from the write param.
		Result<WriteCardInfo, Object> result = APIHelper.getInstance().getWriteCard(writeCardParam.getTransactionBatchNum(), token, step, writeCardParam.getAppMeterId(),
				writeCardParam.getCompanyCode());
		if (result.isSucc()) {
			//返回写卡信息成功
			WriteCardInfo info = result.getResult();
			// Success is flagged on both the server's WriteCardInfo payload and the StepInfo.
			info.setSuccess(true);
			stepInfo.setSuccess(true);
			stepInfo.setInfo(info);
			stepInfo.setMessage(MyApplication.getInstance().getString(R.string.pass_card_info_success));
		} else if ("108516".equals(result.getResponseCode())) {
			//已经写卡  所以成功
			WriteCardInfo info = new WriteCardInfo();
			// When the response code is 108516 the step still succeeds. A fresh WriteCardInfo is
			// returned with writed set to true, which separates this case from a normal success
			// whose payload comes from the server.
			info.setMessage("已经写卡");
			info.setSuccess(true);
			info.setWrited(true);
			stepInfo.setInfo(info);
			stepInfo.setSuccess(true);
		} else {
			WriteCardInfo info = new WriteCardInfo();
			info.setSuccess(false);
			info.setMessage(result.getMessage());
			// On any other failure only the StepInfo message carries the server error.
			stepInfo.setMessage(result.getMessage());
		}
		return stepInfo;
	}

	/**
	 * 同步写卡结果
	 *
	 * @param transactionBatchNum
	 * @return
	 */
	public static StepInfo syncWriteResult(ICCardTypeEnum cardType, String transactionBatchNum) {
		StepInfo step = new StepInfo();
		// Only the batch number is sent.
		Result<String, Object> syncWriteResult = APIHelper.getInstance().syncWriteResult(transactionBatchNum);
		if (syncWriteResult.isSucc()) {
			step.setMessage("同步写卡结果成功");
			step.setSuccess(true);
		} else {
			// A null or empty server message is replaced by a fixed failure text, so a failed sync
			// always carries a message.
			step.setMessage(TextUtils.isEmpty(syncWriteResult.getMessage()) ? "同步写卡结果失败" : syncWriteResult.getMessage());
		}
		return step;
	}

	/**
	 * 记录报文
	 *
	 * @param isWrite
	 * @param step
	 * @param isSuccess
	 * @param message
	 * @param transactionBatchNum
	 */
	public static void icWriteCardRecord(final boolean isWrite, final String cardType, final String step, final boolean isSuccess, final String message, final String transactionBatchNum) {
		// A null or empty step name means nothing is sent to the server and nothing is stored.
		if (TextUtils.isEmpty(step)) {
			return;
		}
		ReqHandler<Result<String, Object>> handler = new ReqHandler<Result<String, Object>>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Result<String, Object> result) {
				// Only write steps are kept locally; a read step is dropped whatever the outcome.
				if (isWrite) {
					// A response that arrives but is marked unsuccessful is handled the same way
					// as a request failure.
					if (!result.isSucc()) {
						saveUnSuccessWrite(step, transactionBatchNum, cardType, getStatusStr(isSuccess), message);
					}

				}
			}

			@Override
			public void onFail(Result<String, Object> result) {
				if (isWrite) {
					// The stored record keeps the caller's original status and message, not the
					// content of the failed response.
					saveUnSuccessWrite(step, transactionBatchNum, cardType, getStatusStr(isSuccess), message);
				}
			}

			@Override
			public void onDone() {

			}
		};
		// The same status string and message go to the server and, if recording fails, into the
		// local record.
		APIHelper.getInstance().recordIcStep(handler, transactionBatchNum, cardType, step, getStatusStr(isSuccess), message);

	}

	/**
	 * Builds one IcReccordModel stamped with the current user id and inserts it through a new DAO
	 * helper on each call.
	 */
	private static void saveUnSuccessWrite(String step, String transactionBatchNum, String cardType, String statusStr, String message) {
		IcReccordModel model = new IcReccordModel();
		model.setTransactionBatchNum(transactionBatchNum);
		model.setCardType(cardType);
		model.setStep(step);
		model.setStatus(statusStr);
		model.setMessage(message);
		model.setUserId(ToolUtils.getUserId());
		IcReccordDaoUtils utils = new IcReccordDaoUtils(MyApplication.getInstance());
		utils.insertRecord(model);
	}

	/**
	 * 获取绑定表具的读卡数据
	 *
	 * @param token
	 * @param infoParam
	 * @return
	 */
	public static StepInfo getBindmeterInfo(String token, ReadCardParam infoParam) {
		StepInfo step = new StepInfo();
		// Only the token is sent.
		Result<ReadCardMessResult, Object> result = APIHelper.getInstance().getTaiNengReadData(token);
		if (result.isSucc()) {
			step.setSuccess(true);
			step.setInfo(result.getResult());
		} else {
			step.setMessage(result.getMessage());
		}
		return step;
	}

	/**
	 * 思凯CPU卡 请求服务器获取更新气量信息
	 *
	 * @param token token
	 * @param cardInfo 读卡得到的卡信息
	 * @param infoParam 请求参数
	 * @return
	 */
	public static StepInfo getSikaiCpuCardInfo(String token, HanasiCardInfo cardInfo, ReadCardParam infoParam) {
		StepInfo step = new StepInfo();
		// Spare money read from the card is divided by 100 with StringUtils.safeDivide before
		// sending. For example, a stored 1250 is sent as a value of 12.5, formatted by safeDivide.
		// The third argument is fixed at "0", the last is empty, and the merchant code comes from
		// AppConfigs rather than the param.
		Result<ReadCardMessResult, Object> result = APIHelper.getInstance().cpuReadcardMess(cardInfo.getCardNo(),
				infoParam.getUserNo(), "0", "" + StringUtils.safeDivide(cardInfo.getSpareMoney(), "100"),
				AppConfigs.MERCHANT_CODE, infoParam.getAppMeterId(), token, "");
		if (result.isSucc()) {
			step.setSuccess(true);
			step.setInfo(result.getResult());
		} else {
			step.setSuccess(false);
			step.setMessage(result.getMessage());
		}
		return step;
	}

	/**
	 * 从服务器获取用户信息 for 先锋CPU表
	 * @param token
	 * @param cardRes
	 * @param infoParam
	 * @return
	 */
	public static StepInfo getXianFengCpuCardInfo(String token, XianFengCpuCardInfo cardRes, ReadCardParam infoParam) {
		StepInfo step = new StepInfo();
		// Unlike the Sikai call, money is sent unscaled, and the whole card info is serialized
		// with fastjson as the last argument.
		Result<ReadCardMessResult, Object> result = APIHelper.getInstance().cpuReadcardMess(cardRes.getCardNo(),
				infoParam.getUserNo(), "0", "" + cardRes.getMoney(),
				AppConfigs.MERCHANT_CODE, infoParam.getAppMeterId(), token, JSONObject.toJSONString(cardRes));
		if (result.isSucc()) {
			step.setSuccess(true);
			step.setInfo(result.getResult());
		} else {
			step.setSuccess(false);
			step.setMessage(result.getMessage());
		}
		return step;
	}

	/**
	 * 获取要写到CPU物联网表卡的数据
	 *
	 * @param token
	 * @param cardInfo 读卡得到的卡信息
	 * @param info   写卡参数
	 * @return 用于写到表卡的参数
	 */
	public static StepInfo getSikaiWriteGasInfo(String token, HanasiCardInfo cardInfo, WriteCardParam info) {
		StepInfo step = new StepInfo();
		// Same endpoint as the Xianfeng write. Here the third slot holds the scaled spare money,
		// the fourth is "0" and the meter id is empty. The Xianfeng call puts the order count and
		// money in those slots and passes the meter id.
		Result<GetCpuWriteResult, Object> result = APIHelper.getInstance().cpuWriteCardMess(cardInfo.getCardNo(), "",
				"" + StringUtils.safeDivide(cardInfo.getSpareMoney(), "100"), "0",
				AppConfigs.MERCHANT_CODE, "", info.getTransactionBatchNum(), token);

		// The server payload is used only on the success branch. The 108516 branch replaces it
		// with a new object flagged writed.
		GetCpuWriteResult getCpuWriteResult = result.getResult();
		if (result.isSucc()) {
			getCpuWriteResult.setSuccess(true);
			step.setInfo(getCpuWriteResult);
			step.setSuccess(true);
		} else if ("108516".equals(result.getResponseCode())) {
			//如果是已经写卡
			getCpuWriteResult = new GetCpuWriteResult();
			getCpuWriteResult.setMessage("已经写卡");
			getCpuWriteResult.setSuccess(true);
			getCpuWriteResult.setWrited(true);
			step.setInfo(getCpuWriteResult);
			step.setSuccess(true);
		} else {
			step.setMessage(result.getMessage());
		}
		return step;
	}

	/**
	 * 获取要写到先锋CPU表卡的数据
	 *
	 * @param token
	 * @param cardInfo 读卡得到的卡信息
	 * @param info   写卡参数
	 * @return 用于写到表卡的参数
	 */
	public static StepInfo getXianFengCpuWriteInfo(String token, XianFengCpuCardInfo cardInfo, WriteCardParam info) {
		StepInfo step = new StepInfo();
		// The order count and money from the card are sent as strings, unscaled, with the app
		// meter id and batch number from the write param.
		Result<GetCpuWriteResult, Object> result = APIHelper.getInstance().cpuWriteCardMess(cardInfo.getCardNo(), "",
				"" + cardInfo.getOrderCnt(), "" + cardInfo.getMoney(),
				AppConfigs.MERCHANT_CODE, info.getAppMeterId(), info.getTransactionBatchNum(), token);

		GetCpuWriteResult getCpuWriteResult = result.getResult();
		if (result.isSucc()) {
			getCpuWriteResult.setSuccess(true);
			step.setInfo(getCpuWriteResult);
			step.setSuccess(true);
		} else if ("108516".equals(result.getResponseCode())) {
			//如果是已经写卡
			getCpuWriteResult = new GetCpuWriteResult();
			getCpuWriteResult.setMessage("已经写卡");
			getCpuWriteResult.setSuccess(true);
			getCpuWriteResult.setWrited(true);
			step.setInfo(getCpuWriteResult);
			step.setSuccess(true);
		} else {
			step.setMessage(result.getMessage());
		}
		return step;
	}

	/**
	 * Hanasi CPU卡取内部认证数据
	 *
	 * @param token  token
	 * @param cardNo 卡号
	 * @return
	 */
	public static StepInfo getInnerVerifyData(String token, String cardNo) {
		StepInfo step = new StepInfo();
		// Each of the four helpers below tags its StepInfo with the Verify step and presets a
		// failure text. In both branches that text is then replaced, either by a success text or
		// by the server message.
		step.setStep(CardXianfengCpuStep.Verify.toString());
		step.setMessage("获取内部认证数据失败");
		// The server returns a String, which is placed as-is in info.
		Result<String, Object> result = APIHelper.getInstance().hanasiInnerVerify(cardNo, token);
		if (result.isSucc()) {
			step.setInfo(result.getResult());
			step.setSuccess(true);
			step.setMessage("获取内部认证数据成功");
		} else {
			step.setMessage(result.getMessage());
		}
		return step;
	}

	/**
	 * Hanasi CPU卡取外部认证数据
	 *
	 * @param token  token
	 * @param cardNo 卡号
	 * @return
	 */
	public static StepInfo getOuterVerifyData(String token, String cardNo) {
		StepInfo step = new StepInfo();
		step.setStep(CardXianfengCpuStep.Verify.toString());
		step.setMessage("获取外部认证数据失败");
		// Same shape as the inner-verify call; only the endpoint and the messages differ.
		Result<String, Object> result = APIHelper.getInstance().hanasiOuterVerify(cardNo, token);
		if (result.isSucc()) {
			step.setInfo(result.getResult());
			step.setSuccess(true);
			step.setMessage("获取外部认证数据成功");
		} else {
			step.setMessage(result.getMessage());
		}
		return step;
	}

	/**
	 * 获取写电子钱包圈存数据
	 *
	 * @param token  token
	 * @param cardNo 卡号
	 * @param data   参与圈存的数据
	 * @return
	 */
	public static StepInfo getMoneyWriteMac(String token, String cardNo, String data) {
		StepInfo step = new StepInfo();
		step.setStep(CardXianfengCpuStep.Verify.toString());
		step.setMessage("获取电子钱包圈存数据失败");
		// The argument order here is token, data, card number, while the other helpers in this
		// file pass the card number first and the token last.
		Result<String, Object> result = APIHelper.getInstance()
				.hanasiChargeMacGet(token, data, cardNo);
		if (result.isSucc()) {
			step.setInfo(result.getResult());
			step.setSuccess(true);
			step.setMessage("获取电子钱包圈存数据成功");
		} else {
			step.setMessage(result.getMessage());
		}
		return step;
	}

	/**
	 * Hanasi 16进制 直接写数据 并生成MAC
	 *
	 * @param token  token
	 * @param cardNo 卡号
	 * @param data   要写的数据并参与生成MAC的数据
	 * @return StepInfo
	 */
	public static StepInfo getHexWriteMac(String token, String cardNo, String data) {
		StepInfo step = new StepInfo();
		step.setStep(CardXianfengCpuStep.Verify.toString());
		step.setMessage("获取带mac写数据失败");
		// The data is sent together with the card number, and the returned string is placed in
		// info unchanged.
		Result<String, Object> result = APIHelper.getInstance().hanasiHexWriteMac(cardNo, data, token);
		if (result.isSucc()) {
			step.setInfo(result.getResult());
			step.setSuccess(true);
			step.setMessage("获取带mac写数据成功");
		} else {
			step.setMessage(result.getMessage());
		}
		return step;
	}
}
