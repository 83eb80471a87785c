/*
 * Central table of server endpoint strings, kept as static fields and read by name. The first
 * group is built when the class initializes, by appending a path to baseUrl. baseUrl comes from
 * the nature.baseUrl system property or from a built-in default. The later group, from newsTopList
 * on, holds bare paths with no host, so a caller must join them to a base itself. The absolute
 * entries are fixed once the class initializes. The property must therefore be set before any
 * field that is not a compile-time constant, such as baseUrl or memberInfo, is first read.
 */
package com.cydavel.nature.constants;

/**
 * Holds only static String fields and no methods, so each entry is read as ServerAPI.name; nothing
 * here sends a request.
 */
public class ServerAPI {

    /**
     * Read once, during class initialization; System.getProperty returns the second argument when
     * nature.baseUrl is unset. The field is public and not final, but assigning it later leaves
     * every absolute constant below unchanged, since each was concatenated during initialization;
     * only code that reads baseUrl itself sees the new value. No slash is inserted between base
     * and path, and each path begins with one. So a property value X/ ending in a slash produces
     * X//gc_community/... for every absolute entry.
     */
    public static String baseUrl = System.getProperty("nature.baseUrl", "https://m.api.example");

    /**
     * Because baseUrl is not a compile-time constant, this and each later baseUrl concatenation
     * run in the static initializer in declaration order. Callers read the resulting field at run
     * time instead of having its text copied in when they are compiled.
     */
    public static final String memberInfo = baseUrl + "/gc_community/member/center/info.do";
    /**
     * Built from the same base and path as cartGoodsNumberAlt further down, so the two fields hold
     * equal strings; editing one literal does not change the other.
     */
    public static final String cartGoodsNumber = baseUrl + "/gc_community/member/shoppingcart/getCartGoodsNumber.do";
    /**
     * Entries under client/info, like this one, and entries under client/inter, like
     * addNatureShow, differ only in that segment; the literal alone decides which is requested, so
     * trace a call by its path text rather than its field name.
     */
    public static final String natureShowList = baseUrl + "/gc_community/client/info/natureShowList.do";
    public static final String natureShowDetail = baseUrl + "/gc_community/client/info/natureShowDetail.do";
    public static final String natureRecommentsList = baseUrl + "/gc_community/client/info/nsRecommentsList.do";
    /**
     * Equal in value to addNatureShowAlt. addNatureShow2 on the next line is a separate path
     * ending in addNatureShow2.do, so it does not hold the same string as either.
     */
    public static final String addNatureShow = baseUrl + "/gc_community/client/inter/addNatureShow.do";
    public static final String addNatureShow2 = baseUrl + "/gc_community/client/inter/addNatureShow2.do";
    public static final String natureHotSearch = baseUrl + "/gc_community/client/info/nsHotSearch.do";
    /**
     * The field name and the path use different words, natureFollow against nsGuanzhu, so
     * searching for the field name will not find the path text; search for the literal when
     * matching this entry elsewhere.
     */
    public static final String natureFollow = baseUrl + "/gc_community/client/inter/nsGuanzhu.do";
    public static final String natureCmtLike = baseUrl + "/gc_community/client/inter/nsCmtDianzan.do";
    public static final String xiuLike = baseUrl + "/gc_community/client/inter/xiuDianzan.do";
    public static final String delNatureShow = baseUrl + "/gc_community/client/inter/delNatureShow.do";
    public static final String natureSearchList = baseUrl + "/gc_community/client/info/nsSearchList.do";
    /**
     * This and the next four entries end in .html rather than .do, so they name pages under
     * /m/html/newPersonCenter/ on the same host instead of the request endpoints around them; they
     * are joined to baseUrl the same way.
     */
    public static final String walletPage = baseUrl + "/gc_community/m/html/newPersonCenter/newWallet.html";
    public static final String orderCenterPage = baseUrl + "/gc_community/m/html/newPersonCenter/newOrderCenter.html";
    public static final String collectionPage = baseUrl + "/gc_community/m/html/newPersonCenter/collection.html";
    public static final String followPage = baseUrl + "/gc_community/m/html/newPersonCenter/follow.html";
    public static final String messagePage = baseUrl + "/gc_community/m/html/newPersonCenter/showMessage.html";
    public static final String addComment = baseUrl + "/gc_community/client/inter/addComment.do";
    /**
     * Holds the same string as natureCclCollectAlt two lines below, while natureCollect between
     * them uses a different file name, nsShoucang.do.
     */
    public static final String natureCclCollect = baseUrl + "/gc_community/client/inter/nsCclShoucang.do";
    public static final String natureCollect = baseUrl + "/gc_community/client/inter/nsShoucang.do";
    /**
     * Equal to natureCclCollect, but it has its own literal, so a path edited in one place is not
     * carried over to the other.
     */
    public static final String natureCclCollectAlt = baseUrl + "/gc_community/client/inter/nsCclShoucang.do";
    public static final String natureReport = baseUrl + "/gc_community/client/inter/nsJubao.do";
    public static final String natureFollowList = baseUrl + "/gc_community/client/info/nsGuanzhuList.do";
    /**
     * This and the next two entries leave the client/ tree: one sits under
     * member/neighborhoodShop/ and two under memberSeller/, unlike the client/ entries on either
     * side.
     */
    public static final String singleSurroundingShop = baseUrl + "/gc_community/member/neighborhoodShop/getSingleSurroundingShop.do";
    public static final String shopGoodsDetails = baseUrl + "/gc_community/memberSeller/goods/getMSGoodsDetails.do";
    public static final String shopClientList = baseUrl + "/gc_community/memberSeller/msClient/getListMSClient.do";
    /**
     * Same string as addNatureShow; the two are separate literals, so editing only one makes them
     * differ.
     */
    public static final String addNatureShowAlt = baseUrl + "/gc_community/client/inter/addNatureShow.do";
    /**
     * Despite the memberSeller wording in its name, this path sits under client/info/, not under
     * memberSeller/ like the goods image and update entries that follow.
     */
    public static final String memberSellerGoodsList = baseUrl + "/gc_community/client/info/getMemberSellerGoodsList.do";
    public static final String natureTypes = baseUrl + "/gc_community/client/info/nsTypes.do";
    /**
     * Upload and delete entries come in pairs for goods images and goods detail images. The detail
     * upload path spells DetailsImage, while the detail delete path spells DetailImage. Deriving
     * one path from the other by swapping the verb alone does not give the right text.
     */
    public static final String uploadGoodsImage = baseUrl + "/gc_community/memberSeller/goods/uploadSingleMemberGoodsImage.do";
    public static final String uploadGoodsDetailImage = baseUrl + "/gc_community/memberSeller/goods/uploadSingleMemberGoodsDetailsImage.do";
    public static final String delGoodsImage = baseUrl + "/gc_community/memberSeller/goods/delSingleMemberGoodsImage.do";
    public static final String delGoodsDetailImage = baseUrl + "/gc_community/memberSeller/goods/delSingleMemberGoodsDetailImage.do";
    public static final String updateGoods = baseUrl + "/gc_community/memberSeller/goods/updateMemberGoods.do";
    /**
     * Base plus the same path that memberFollow stores bare further down; this field can be
     * requested as it stands, whereas memberFollow needs a base joined by the caller.
     * memberCclFollowFull relates to memberCclFollow the same way.
     */
    public static final String memberFollowFull = baseUrl + "/gc_community/client/inter/mGuanzhu.do";
    public static final String memberCclFollowFull = baseUrl + "/gc_community/client/inter/mCclGuanzhu.do";
    public static final String contactIfReg = baseUrl + "/gc_community/client/info/contactIfReg.do";
    /**
     * Like walletPage, these four are .html pages; three sit under /m/html/shop/, while
     * orderEvaluationPage sits directly under /m/html/.
     */
    public static final String sellOrderPage = baseUrl + "/gc_community/m/html/shop/sellOrder.html";
    public static final String orderEvaluationPage = baseUrl + "/gc_community/m/html/orderEvaluation.html";
    public static final String customerEvaluationPage = baseUrl + "/gc_community/m/html/shop/customerEvaluation.html";
    public static final String incomePage = baseUrl + "/gc_community/m/html/shop/income.html";
    public static final String latestVersion = baseUrl + "/gc_community/member/center/getLatestVersion.do";
    /**
     * The only entry in this block under memberSeller/order/; the buyer-side order entries further
     * down, such as createOrder and payViewPage, sit under member/order/.
     */
    public static final String sendOrder = baseUrl + "/gc_community/memberSeller/order/sendOrder.do";
    /**
     * From here to reApply, every entry sits under client/msShopApply/. The literal, not the field
     * name, fixes the exact spelling and case sent. For example, the field modRealAuthIdNo sends
     * modMSRealAuthIdNO.do, and modUcName sends mUCName.do.
     */
    public static final String modShopName = baseUrl + "/gc_community/client/msShopApply/modShopName.do";
    public static final String modRealAuthName = baseUrl + "/gc_community/client/msShopApply/modMSRealAuthName.do";
    public static final String modRealAuthIdNo = baseUrl + "/gc_community/client/msShopApply/modMSRealAuthIdNO.do";
    public static final String modUcName = baseUrl + "/gc_community/client/msShopApply/mUCName.do";
    public static final String modUcBankType = baseUrl + "/gc_community/client/msShopApply/mUCBankType.do";
    public static final String modUcNo = baseUrl + "/gc_community/client/msShopApply/mUCNO.do";
    public static final String modCf2 = baseUrl + "/gc_community/client/msShopApply/modCF2.do";
    public static final String modUcMobile = baseUrl + "/gc_community/client/msShopApply/mUCMobile.do";
    /**
     * Closes the absolute client/msShopApply/ group; the later bare-path entries checkShop,
     * addShop, modShop and shopInfo share that prefix but carry no base.
     */
    public static final String reApply = baseUrl + "/gc_community/client/msShopApply/reApply.do";
    /**
     * ucList, addUc and delUc share the UC stem. The list path is under client/info/, while the
     * add and delete paths are under client/inter/.
     */
    public static final String ucList = baseUrl + "/gc_community/client/info/ucList.do";
    public static final String addUc = baseUrl + "/gc_community/client/inter/addUC.do";
    public static final String validCode = baseUrl + "/gc_community/client/validCode.do";
    public static final String friendSearch = baseUrl + "/gc_community/client/info/friendSearch.do";
    /**
     * Detail counterpart of shopClientList; both sit under memberSeller/msClient/ and differ only
     * in the final file name.
     */
    public static final String clientDetails = baseUrl + "/gc_community/memberSeller/msClient/getMSClientDetails.do";
    public static final String delUc = baseUrl + "/gc_community/client/inter/delUC.do";
    /**
     * This entry, findThird, register3, validCode, login3 and unionAccountByThird sit directly
     * under client/ with no info or inter segment, so the segment rule used by the nature entries
     * does not apply to them.
     */
    public static final String regCheck = baseUrl + "/gc_community/client/regCheck.do";
    public static final String findThird = baseUrl + "/gc_community/client/findThd.do";
    public static final String register3 = baseUrl + "/gc_community/client/register3.do";
    // 快捷登录
    public static final String login3 = baseUrl + "/gc_community/client/login3.do";
    //第三方帐号登录后绑定本站帐号
    public static final String unionAccountByThird = baseUrl + "/gc_community/client/unionAccountByThird.do";
    //添加支付宝卡的参数
    public static final String aliPayCardParams = baseUrl + "/gc_community/member/aliPay/generateToAddMSAliPayCardParams.do";
    //获取支付宝卡列表
    public static final String aliPayCardList = baseUrl + "/gc_community/memberSeller/msAlipayCard/getMSAlipayCardList.do";
    //设置默认支付宝卡
    public static final String setDefaultAliPayCard = baseUrl + "/gc_community/memberSeller/msAlipayCard/setDefaultAliPayCard.do";
    //删除支付宝卡
    public static final String deleteAliPayCard = baseUrl + "/gc_community/memberSeller/msAlipayCard/deleteAliPayCard.do";
    //购物车
    public static final String showCart = baseUrl + "/gc_community/member/shoppingcart/showCart.do";
    //删除购物车商品
    public static final String deleteCart = baseUrl + "/gc_community/member/shoppingcart/deleteCart.do";
    //商品详细
    public static final String goodsDetails = baseUrl + "/gc_community/member/goodscategory/goodsDetails.do";
    //获取商品的点赞数、评论数、收藏数
    public static final String goodsStatistic = baseUrl + "/gc_community/client/info/goodsStatistic.do";
    //获取购物车商品数
    public static final String cartGoodsNumberAlt = baseUrl + "/gc_community/member/shoppingcart/getCartGoodsNumber.do";
    //更新喜爱商品
    public static final String updateFavoriteGoods = baseUrl + "/gc_community/member/center/updateMyFavoriteGoods.do";
    //点赞取消点赞商品
    public static final String goodsLike = baseUrl + "/gc_community/client/inter/goodsDianzan.do";
    //添加商品到购物车
    public static final String addCart = baseUrl + "/gc_community/member/shoppingcart/addCart.do";
    //检查商品属性库存
    public static final String checkShopStorage = baseUrl + "/gc_community/member/goodscategory/checkShopProductStorage.do";
    //通过id获取收货地址
    public static final String addresseeFind = baseUrl + "/gc_community/member/center/addressee/find.do";
    //创建订单
    public static final String payViewPage = baseUrl + "/gc_community/member/order/generatePayViewPageFromProducts.do";
    //检查可用的代金卡
    public static final String checkAvailableCard = baseUrl + "/gc_community/member/center/checkAvailableCard.do";
    //获取收货地址信息
    public static final String addresseeListAlt = baseUrl + "/gc_community/member/center/addressee/list.do";
    /**
     * Ends in addressee.do directly under member/center/ with no further segment. It is therefore
     * a different request from the addressee/list, find, setDefaultAddress and delete entries
     * around it.
     */
    public static final String addressee = baseUrl + "/gc_community/member/center/addressee.do";
    //设置默认地址
    public static final String setDefaultAddress = baseUrl + "/gc_community/member/center/addressee/setDefaultAddress.do";
    //删除收货地址
    public static final String deleteAddressee = baseUrl + "/gc_community/member/center/addressee/delete.do";
    //获取商品的评论
    public static final String goodsCommentList = baseUrl + "/gc_community/client/info/goodsCommentList.do";
    //生成订单
    public static final String createOrder = baseUrl + "/gc_community/member/order/createOrderFromProducts.do";
    //计算订单金额
    public static final String calculateOrderMoney = baseUrl + "/gc_community/member/order/calculateLstOrderMoney.do";
    //获取支付方式
    public static final String allPayments = baseUrl + "/gc_community/member/payment/listAllPayments.do";
    // 获取钱包余额
    public static final String userWalletMoney = baseUrl + "/gc_community/member/wxpay/userWalletMoney.do";
    // 微信支付获取参数
    public static final String createAppPayParams = baseUrl + "/gc_community/member/wxpay/createAppPayParams.do";
    // 获取支付宝支付参数
    public static final String appAliPayOrderParams = baseUrl + "/gc_community/member/aliPay/generateAppAliPayOrderParams.do";
    //银联支付信息
    public static final String unionPayOrderView = baseUrl + "/gc_community/member/unionPay/showUnionPayOrderView.do";
    //属性搜索商品
    public static final String findProductBySpec = baseUrl + "/gc_community/member/goodscategory/findProductByGoodsAndSpec.do";
    //获取代金卡列表
    public static final String memberCardList = baseUrl + "/gc_community/member/center/getMemberCardList.do";
    //获取用户余额
    public static final String memberMoney = baseUrl + "/gc_community/member/center/getMemberMoney.do";
    // 获取银联支付价格等信息
    public static final String unionPayOrderData = baseUrl + "/gc_community/member/unionPay/getUnionPayOrderPageData.do";
    // 检查自然元素关联的商品是否可以点赞、评论、收藏等操作
    public static final String originRelGoodsCheck = baseUrl + "/gc_community/client/info/originRelGoodsCheck.do";

    //精品推荐列表
    public static final String newsTopList = "/gc_community/client/info/nsNewsTop.do";

    //个人中心秀秀
    public static final String personalShowList = "/gc_community/client/info/personalShowList.do";

    //修改会员性别/gc_community/member/center/updateSex.do
    public static final String updateSex = "/gc_community/member/center/updateSex.do";
    //修改会员昵称接口地址/gc_community/member/center/updateNickName.do
    public static final String updateNickName = "/gc_community/member/center/updateNickName.do";
    //修改喜爱的品牌接口地址/gc_community/member/center/updateMyFavoriteBrand.do
    public static final String updateFavoriteBrand = "/gc_community/member/center/updateMyFavoriteBrand.do";
    //获取我的喜爱商品列表，后台配置内容
    public static final String favoriteCategoryList = "/gc_community/member/center/getMyFavoriteCategoryList.do";
    //更新我的喜爱商品分类接口地址/gc_community/member/center/updateMyFavoriteCategory.do
    public static final String updateFavoriteCategory = "/gc_community/member/center/updateMyFavoriteCategory.do";
    //编辑用户个性签名接口地址/gc_community/member/center/updateSignature.do
    public static final String updateSignature = "/gc_community/member/center/updateSignature.do";
    //与用户手机号码绑球过程中接口地址/gc_community/client/bondPhone.do
    public static final String bondPhone = "/gc_community/client/bondPhone.do";
    //获取所有的商家信息接口地址/gc_community/memberSeller/shop/getAllRelativeInfo.do
    public static final String allShopRelativeInfo = "/gc_community/memberSeller/shop/getAllRelativeInfo.do";
    //修改店铺是否打开了接口地址/gc_community/memberSeller/shop/updateShopOpenState.do
    public static final String shopOpenState = "/gc_community/memberSeller/shop/updateShopOpenState.do";
    //修改店铺图标接口地址/gc_community/memberSeller/shop/updateShopLogo.do
    public static final String shopLogo = "/gc_community/memberSeller/shop/updateShopLogo.do";
    //获取商家商品列表接口地址/gc_community/memberSeller/goods/getMSGoodsList.do
    public static final String shopGoodsList = "/gc_community/memberSeller/goods/getMSGoodsList.do";
    //添加商品接口地址/gc_community/memberSeller /goods/addMemberGoods.do
    public static final String addGoods = "/gc_community/memberSeller/goods/addMemberGoods.do";
    //下架商品接口地址/gc_community/memberSeller/goods/disableMSGoods.do
    public static final String disableGoods = "/gc_community/memberSeller/goods/disableMSGoods.do";
    //上架商品接口地址/gc_community/memberSeller/goods/enableMSGoods.do
    public static final String enableGoods = "/gc_community/memberSeller/goods/enableMSGoods.do";
    //新添加商品2接口地址/gc_community/memberSeller/goods/addMemberGoods.do
    public static final String addGoodsV2 = "/gc_community/memberSeller/goods/addMemberGoods.do";
    //获取指定会员信息接口地址/gc_community/member/center/info2.do
    public static final String memberInfoV2 = "/gc_community/member/center/info2.do";
    //显示会员openIm信息接口地址/gc_community/member/aliOpenIm/getMemberOpenIm.do
    public static final String memberOpenIm = "/gc_community/member/aliOpenIm/getMemberOpenIm.do";
    //会员关注用户接口地址/gc_community/client/inter/mGuanzhu.do
    public static final String memberFollow = "/gc_community/client/inter/mGuanzhu.do";
    //会员取消关注用户接口地址/gc_community/client/inter/mCclGuanzhu.do
    public static final String memberCclFollow = "/gc_community/client/inter/mCclGuanzhu.do";
    //获取其他用户发布的秀秀列表V6接口地址/gc_community/client/info/otherShowV6List.do
    public static final String otherShowListV6 = "/gc_community/client/info/otherShowV6List.do";
    //获取周边店铺首页接口地址/gc_community/member/neighborhoodShop/getSurroundingShopIndex.do
    public static final String surroundingShopIndex = "/gc_community/member/neighborhoodShop/getSurroundingShopIndex.do";
    //意见反馈地址
    public static final String feedbackAdd = "/gc_community_test/backend/feedback/add.do";
    //获取轮播广告接口地址/gc_community/member/center/getAdvertisement.do
    public static final String advertisement = "/gc_community/member/center/getAdvertisement.do";
    //获取不同推荐搜索商品接口地址（-1为全部）/gc_community/member/search/getRecommendSearchGoodsList.do?number=-1
    //gc_community/member/search/getRecommendSearchGoodsList.do?number=3
    public static final String recommendSearchGoods = "/gc_community/member/search/getRecommendSearchGoodsList.do?number=-1";
    /**
     * Carries its query string inside the constant, as recommendSearchGoods does. A caller adding
     * parameters must use & rather than ?, so appending page=1 gives ...?number=3&page=1. The path
     * also has no host and must still be joined to a base. As a compile-time constant, its text is
     * copied into calling classes when they compile, so an edit here reaches them only after they
     * are recompiled.
     */
    public static final String recommendSearchGoodsTop3 = "/gc_community/member/search/getRecommendSearchGoodsList.do?number=3";
    //检查该会员是否开通了店铺接口地址/gc_community/client/msShopApply/checkShop.do
    public static final String checkShop = "/gc_community/client/msShopApply/checkShop.do";
    //添加store请求地址
    public static final String addShop = "/gc_community/client/msShopApply/addShop.do";
    //修改店铺信息页面接口地址/gc_community/client/msShopApply/modShop.do
    public static final String modShop = "/gc_community/client/msShopApply/modShop.do";
    //添加商家实名信息接口地址/gc_community/client/msShopApply/addMSRealAuth.do
    public static final String addRealAuth = "/gc_community/client/msShopApply/addMSRealAuth.do";
    //添加商家CF接口地址/gc_community/client/msShopApply/addCF2.do
    public static final String addCf2 = "/gc_community/client/msShopApply/addCF2.do";
    //绑定商家管理中心银行卡信息/gc_community/client/msShopApply/bUC.do
    public static final String bindBankCard = "/gc_community/client/msShopApply/bUC.do";
    //获取店铺信息步骤提示接口地址/gc_community/client/msShopApply/shopInfo.do
    public static final String shopInfo = "/gc_community/client/msShopApply/shopInfo.do";
    //获取商家申请所有信息接口地址/gc_community/client/msShopApply/applyAllInfo.do
    public static final String applyAllInfo = "/gc_community/client/msShopApply/applyAllInfo.do";
    //后台预览店铺信息接口地址/gc_community/memberSeller/shop/previewShop.do
    public static final String previewShop = "/gc_community/memberSeller/shop/previewShop.do";
    //添加店铺轮播图片接口地址/gc_community/memberSeller/shop/addShopCarousel.do
    public static final String addShopCarousel = "/gc_community/memberSeller/shop/addShopCarousel.do";
    //获取店铺轮播图片接口地址/ gc_community/memberSeller/shop/getListShopCarousel.do
    public static final String shopCarouselList = "/gc_community/memberSeller/shop/getListShopCarousel.do";
    //删除单图片是否打开了接口地址/gc_community/memberSeller/shop/delSingleShopImage.do
    public static final String delShopImage = "/gc_community/memberSeller/shop/delSingleShopImage.do";
    //修改店铺名称接口地址/gc_community/memberSeller/shop/updateShopName.do
    public static final String updateShopName = "/gc_community/memberSeller/shop/updateShopName.do";
    //修改店铺描述接口地址/gc_community/memberSeller/shop/updateShopDes.do
    public static final String updateShopDes = "/gc_community/memberSeller/shop/updateShopDes.do";
    //获取个人中心页面头部接口地址/gc_community/member/home/head.do
    public static final String homeHead = "/gc_community/member/home/head.do";
    //获取其他用户发布的秀秀列表接口地址/gc_community/client/info/othersShowList.do
    public static final String othersShowList = "/gc_community/client/info/othersShowList.do";
    //预览店铺信息接口地址/gc_community/member/center/previewMemberShop.do
    public static final String previewMemberShop = "/gc_community/member/center/previewMemberShop.do";
    //修改店头像接口地址/gc_community/client/msShopApply/upShopIcon.do
    public static final String upShopIcon = "/gc_community/client/msShopApply/upShopIcon.do";
    // 获取模板
    public static final String categoryTemplate = "/gc_community/member/home/getCategoryTemplate.do";
    //获取官方推荐商品标签列表接口地址 /gc_community/member/home/getRecommendGoodsTagList.do
    public static final String recommendGoodsTagList = "/gc_community/member/home/getRecommendGoodsTagList.do";
    //获取自然元素推荐列表接口地址/gc_community/client/info/natureShowRecomments2.do
    public static final String natureShowRecomments = "/gc_community/client/info/natureShowRecomments2.do";
    //获取指定标签下的官方推荐商品列表接口地址/gc_community/member/home/getRecommendGoodsList.do
    public static final String recommendGoodsList = "/gc_community/member/home/getRecommendGoodsList.do";
    //恒存与获取品牌介绍接口地址/gc_community/member/home/getBrandIntroduct.do?brandId=
    public static final String brandIntroduct = "/gc_community/member/home/getBrandIntroduct.do?brandId=";
    // 获取周边商家列表
    public static final String surroundingShopList = "/gc_community/member/neighborhoodShop/getSurroundingShopList.do";
    // 获取分类轮播图片
    public static final String categoryCarouselFigure = "/gc_community/member/goodscategory/getLstCategoryCarouselFigure.do";
    // 查询所有一级分类数据/gc_community/member/goodscategory/firstLevelList.do
    public static final String firstLevelList = "/gc_community/member/goodscategory/firstLevelList.do";
    //查询所有的二级分类数据/gc_community/member/goodscategory/subCategoryLevelList.do
    public static final String subCategoryLevelList = "/gc_community/member/goodscategory/subCategoryLevelList.do";
    //修改登录密码接口地址/ gc_community/member/center/changeMemberPassword.do
    public static final String changePassword = "/gc_community/member/center/changeMemberPassword.do";
    //用户登录接口地址/ gc_community/client/login.do
    public static final String login = "/gc_community/client/login.do";
    //用户登录接口地址/ gc_community/client/login2.do
    public static final String login2 = "/gc_community/client/login2.do";
    //查询永远地址接口地址/ gc_community/member/center/addressee/list.do
    public static final String addresseeList = "/gc_community/member/center/addressee/list.do";
    // 登录状态检查
    public static final String loginCheck = "/gc_community/client/loginCheck.do";
    // 退出登录
    public static final String logout = "/gc_community/client/logout.do";
    // 最近搜索的商品
    public static final String recentSearchGoods = "/gc_community/member/search/getRecentSearchGoodsList.do";
    // 获取搜索高命中率商品
    public static final String hitSearchGoods = "/gc_community/member/search/getHitSearchGoodsList.do";
    // 获取搜索推荐（全部）
    public static final String recommendSearchGoodsAll = "/gc_community/member/search/getRecommendSearchGoodsList.do?number=-1";
    // 检索商品
    public static final String searchGoodsList = "/gc_community/member/search/searchGoodsList.do";
    //查询商品根据关键词
    public static final String searchGoodsAlt = "/gc_community/member/search/getsearchGoodsList.do";
    //上传个人中心头部背景图片接口地址/gc_community/member/center/appUploadBackgroundImage.do
    public static final String uploadBackgroundImage = "/gc_community/member/center/appUploadBackgroundImage.do";
    //上传个人中心头部用户头像图片接口地址/gc_community/member/center/appUploadImageHeader.do
    public static final String uploadImageHeader = "/gc_community/member/center/appUploadImageHeader.do";
    //检查订单是否符合修改的要求接口地址/gc_community/member/wxpay/checkOutToUpdateOrder.do
    public static final String checkOutUpdateOrder = "/gc_community/member/wxpay/checkOutToUpdateOrder.do";
}
