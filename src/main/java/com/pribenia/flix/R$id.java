/*
 * Maps view id names to the int ids that findViewById, View.getId and setId work with. Each field
 * is a public static int without final, read at run time rather than copied into callers, and the
 * private constructor keeps the class from being instantiated. All values share the 0x7f0b prefix,
 * which keeps them apart from drawable, layout and string ids that reuse a name, such as logo. An
 * id finds a view only inside the hierarchy currently inflated, so the same field can resolve to
 * different views, or to none, depending on which layout is showing.
 */
package com.pribenia.flix;

/**
 * With no final fields, view.getId() cannot be matched against these names in a switch, because
 * case labels need constant expressions. Click and key handlers have to compare with if/else
 * instead.
 */
public final class R$id {
  /**
   * 0x7f0b0043 splits into the package byte 0x7f, the type byte 0x0b shared by every id in this
   * class, and the entry index 0x0043, which is 67.
   */
  public static int actionsRow = 0x7f0b0043;

  public static int backdropOverlay = 0x7f0b004b;

  public static int backdropSoftOverlay = 0x7f0b004c;

  /**
   * background, content (0x7f0b0105) and progress (0x7f0b02ab) share names with
   * android.R.id.background, android.R.id.content and android.R.id.progress. Those platform ids
   * use the 0x01 package byte, so findViewById(android.R.id.content) finds the window's content
   * frame, not a view declared with this id.
   */
  public static int background = 0x7f0b004d;

  public static int badgeTotal = 0x7f0b0051;

  public static int badgesTop = 0x7f0b0052;

  public static int barraPlayer = 0x7f0b0056;

  public static int baseBlack = 0x7f0b0057;

  public static int bgAdult = 0x7f0b0059;

  public static int bgCfg = 0x7f0b005a;

  public static int bgClassificacao = 0x7f0b005b;

  public static int bgFundo = 0x7f0b005c;

  public static int bgFundoSearch = 0x7f0b005d;

  public static int bgHome = 0x7f0b005e;

  public static int bgLogin = 0x7f0b005f;

  public static int bgPayment = 0x7f0b0060;

  public static int bgPix = 0x7f0b0061;

  public static int bgPremium4 = 0x7f0b0062;

  public static int bgPremium4Next = 0x7f0b0063;

  public static int blockedBg = 0x7f0b0064;

  public static int borderContainer = 0x7f0b0066;

  public static int boxBottom = 0x7f0b0069;

  public static int btnAcaoPagamento = 0x7f0b0073;

  public static int btnAdultCancel = 0x7f0b0074;

  public static int btnAdultEnter = 0x7f0b0075;

  public static int btnAgendarCancelar = 0x7f0b0076;

  public static int btnAgendarDescanso = 0x7f0b0077;

  public static int btnAgendarSalvar = 0x7f0b0078;

  public static int btnAnime = 0x7f0b0079;

  public static int btnAppleTv = 0x7f0b007a;

  /**
   * findViewById returns null when the inflated hierarchy has no view with this id. A lookup made
   * before setContentView, or against a layout without such a view, yields null rather than
   * throwing. btnBackSearch, btnBackToCategories, btnChannelBack and btnDetailsBack are separate
   * ids that never match it.
   */
  public static int btnBack = 0x7f0b007b;

  public static int btnBackSearch = 0x7f0b007c;

  public static int btnBackToCategories = 0x7f0b007d;

  public static int btnBluetoothGamepad = 0x7f0b007e;

  public static int btnCancelarTesteDialog = 0x7f0b007f;

  public static int btnCfgAdulto = 0x7f0b0080;

  public static int btnCfgAutoPlay = 0x7f0b0081;

  public static int btnCfgFullScreen = 0x7f0b0082;

  public static int btnCfgFusoHorario = 0x7f0b0083;

  public static int btnCfgIdioma = 0x7f0b0084;

  public static int btnCfgPerfil = 0x7f0b0085;

  public static int btnCfgQualidade = 0x7f0b0086;

  public static int btnCfgTema = 0x7f0b0087;

  public static int btnChannelBack = 0x7f0b0088;

  public static int btnClassificacao = 0x7f0b0089;

  public static int btnClassificacaoHome = 0x7f0b008a;

  /**
   * btnClose, btnCloseLogs, btnCloseModal, btnModalClose, btnGuideClose and btnDnsVpnCloseIcon are
   * six separate ids. btnCloseModal (0x7f0b008d) and btnModalClose (0x7f0b00be) differ only in
   * word order, so check which one a layout declares before wiring a listener.
   */
  public static int btnClose = 0x7f0b008b;

  public static int btnCloseLogs = 0x7f0b008c;

  public static int btnCloseModal = 0x7f0b008d;

  public static int btnConfig = 0x7f0b008e;

  public static int btnConfigHome = 0x7f0b008f;

  public static int btnConfigJogosClassificacao = 0x7f0b0090;

  public static int btnConfirmarTesteDialog = 0x7f0b0091;

  public static int btnCopiarCanal = 0x7f0b0092;

  public static int btnCopiarTudo = 0x7f0b0093;

  public static int btnCopy = 0x7f0b0094;

  public static int btnCopyDebug = 0x7f0b0095;

  public static int btnCrunchy = 0x7f0b0096;

  public static int btnDetailsBack = 0x7f0b0097;

  public static int btnDisney = 0x7f0b0098;

  public static int btnDnsVpnCloseIcon = 0x7f0b0099;

  public static int btnDnsVpnCloudflare = 0x7f0b009a;

  public static int btnDnsVpnDefault = 0x7f0b009b;

  public static int btnDnsVpnOpenDns = 0x7f0b009c;

  public static int btnExit = 0x7f0b009d;

  public static int btnExitNo = 0x7f0b009e;

  public static int btnExitYes = 0x7f0b009f;

  public static int btnExpiredLogin = 0x7f0b00a0;

  public static int btnFav = 0x7f0b00a1;

  public static int btnFavHeart = 0x7f0b00a2;

  public static int btnFavHeartSerie = 0x7f0b00a3;

  public static int btnFavorite = 0x7f0b00a4;

  public static int btnFeaturedWatch = 0x7f0b00a5;

  public static int btnFilme = 0x7f0b00a6;

  /**
   * btnForward (0x7f0b00a7) and btnForward15 (0x7f0b00a8) are different ids, as are btnRewind15
   * (0x7f0b00dd), lblForward15 (0x7f0b0230) and lblRewind15 (0x7f0b0233). A handler matching one
   * will not fire for the others.
   */
  public static int btnForward = 0x7f0b00a7;

  public static int btnForward15 = 0x7f0b00a8;

  public static int btnGameKids = 0x7f0b00a9;

  public static int btnGames = 0x7f0b00aa;

  public static int btnGloboplay = 0x7f0b00ab;

  public static int btnGuideClose = 0x7f0b00ac;

  public static int btnHbo = 0x7f0b00ad;

  public static int btnHome = 0x7f0b00ae;

  public static int btnHomeKids = 0x7f0b00af;

  public static int btnInstall = 0x7f0b00b0;

  public static int btnJsonViewer = 0x7f0b00b1;

  public static int btnKids = 0x7f0b00b2;

  public static int btnLive = 0x7f0b00b3;

  public static int btnLiveTop = 0x7f0b00b4;

  public static int btnLogin = 0x7f0b00b5;

  public static int btnLoginHome = 0x7f0b00b6;

  public static int btnMenuAoVivo = 0x7f0b00b7;

  public static int btnMenuBasquete = 0x7f0b00b8;

  public static int btnMenuBrasileirao = 0x7f0b00b9;

  public static int btnMenuCopaDoMundo = 0x7f0b00ba;

  public static int btnMenuJogosAmanha = 0x7f0b00bb;

  public static int btnMenuJogosHoje = 0x7f0b00bc;

  public static int btnMenuLibertadores = 0x7f0b00bd;

  public static int btnModalClose = 0x7f0b00be;

  public static int btnModalOk = 0x7f0b00bf;

  public static int btnMovies = 0x7f0b00c0;

  public static int btnNetflix = 0x7f0b00c1;

  public static int btnNovelas = 0x7f0b00c2;

  public static int btnOpenEpg = 0x7f0b00c3;

  public static int btnParamount = 0x7f0b00c4;

  /**
   * btnPlay, btnPlayPause, btnSeriesPlay and lblPlay hold four unrelated values: 0x7f0b00c5,
   * 0x7f0b00c6, 0x7f0b00e3 and 0x7f0b0232.
   */
  public static int btnPlay = 0x7f0b00c5;

  public static int btnPlayPause = 0x7f0b00c6;

  public static int btnPlayerFavorite = 0x7f0b00c7;

  public static int btnPlayerQuality = 0x7f0b00c8;

  public static int btnPlayerRecord = 0x7f0b00c9;

  public static int btnPlayerScheduleGuide = 0x7f0b00ca;

  public static int btnPremium4Animes = 0x7f0b00cb;

  public static int btnPremium4AppleTv = 0x7f0b00cc;

  public static int btnPremium4BannerWatch = 0x7f0b00cd;

  public static int btnPremium4Config = 0x7f0b00ce;

  public static int btnPremium4Disney = 0x7f0b00cf;

  public static int btnPremium4GooglePlay = 0x7f0b00d0;

  public static int btnPremium4Hbo = 0x7f0b00d1;

  public static int btnPremium4Logout = 0x7f0b00d2;

  public static int btnPremium4Netflix = 0x7f0b00d3;

  public static int btnPremium4Paramount = 0x7f0b00d4;

  public static int btnPremium4Prime = 0x7f0b00d5;

  public static int btnPremium4RenewTop = 0x7f0b00d6;

  public static int btnPremium4Search = 0x7f0b00d7;

  public static int btnPremium4Update = 0x7f0b00d8;

  public static int btnPrime = 0x7f0b00d9;

  public static int btnQualidade = 0x7f0b00da;

  public static int btnRefreshDebug = 0x7f0b00db;

  public static int btnRenovar = 0x7f0b00dc;

  public static int btnRewind15 = 0x7f0b00dd;

  public static int btnScreenMode = 0x7f0b00de;

  public static int btnSearchMovies = 0x7f0b00df;

  public static int btnSearchSeries = 0x7f0b00e0;

  public static int btnSerie = 0x7f0b00e1;

  public static int btnSeries = 0x7f0b00e2;

  public static int btnSeriesPlay = 0x7f0b00e3;

  public static int btnSubtitle = 0x7f0b00e4;

  public static int btnSuporteCfg = 0x7f0b00e5;

  public static int btnTV = 0x7f0b00e6;

  public static int btnTestarGratis = 0x7f0b00e7;

  public static int btnUpdate = 0x7f0b00e8;

  public static int btnUpdateHome = 0x7f0b00e9;

  public static int btnVoltarClassificacao = 0x7f0b00ea;

  public static int btnVpnHome = 0x7f0b00eb;

  public static int cardAgendar = 0x7f0b00f0;

  public static int cardContainer = 0x7f0b00f1;

  public static int cardGame = 0x7f0b00f2;

  public static int cardKids = 0x7f0b00f3;

  public static int cardNovelas = 0x7f0b00f4;

  public static int cardReleases = 0x7f0b00f5;

  public static int cardTrendingMovie = 0x7f0b00f6;

  public static int cardTrendingSeries = 0x7f0b00f7;

  public static int categoriesPanel = 0x7f0b00f8;

  public static int channelItemRoot = 0x7f0b00fb;

  public static int channelName = 0x7f0b00fc;

  public static int codeFieldsContainer = 0x7f0b0100;

  public static int containerPlanos = 0x7f0b0103;

  public static int content = 0x7f0b0105;

  public static int contentCatalog = 0x7f0b0106;

  public static int contentChannels = 0x7f0b0107;

  public static int contentHome = 0x7f0b0108;

  public static int contentPanel = 0x7f0b0109;

  /**
   * contentPanel is 0x7f0b0109 and the next field, div1, is 0x7f0b0127, a step of 30. View ids
   * cannot be walked by adding 1.
   */
  public static int div1 = 0x7f0b0127;

  public static int div2 = 0x7f0b0128;

  /**
   * dotPremium4_1 to dotPremium4_3 are now consecutive, 0x7f0b0129 to 0x7f0b012b, but nothing ties
   * them together. A loop using dotPremium4_1 + i would break once the values change, so list the
   * three fields explicitly.
   */
  public static int dotPremium4_1 = 0x7f0b0129;

  public static int dotPremium4_2 = 0x7f0b012a;

  public static int dotPremium4_3 = 0x7f0b012b;

  public static int edtAgendarHora = 0x7f0b012f;

  public static int edtBuscarKids = 0x7f0b0130;

  public static int edtSearch = 0x7f0b0131;

  public static int epgContainer = 0x7f0b0134;

  public static int epgContainerFixed = 0x7f0b0135;

  public static int epgFsAppLogo = 0x7f0b0136;

  public static int epgFsChannel = 0x7f0b0137;

  public static int epgFsHint = 0x7f0b0138;

  public static int epgFsIcon = 0x7f0b0139;

  public static int epgFsProgress = 0x7f0b013a;

  public static int epgFsTime = 0x7f0b013b;

  public static int epgFsTitle = 0x7f0b013c;

  public static int epgFullscreenCard = 0x7f0b013d;

  public static int epgFullscreenOverlay = 0x7f0b013e;

  public static int epgIcon = 0x7f0b013f;

  public static int epgInfoWrap = 0x7f0b0140;

  public static int episodesContainer = 0x7f0b0141;

  public static int episodesScroll = 0x7f0b0142;

  /**
   * The step from exo_content_frame, 0x7f0b014c, to expiredBg, 0x7f0b0178, is 44.
   */
  public static int exo_content_frame = 0x7f0b014c;

  public static int expiredBg = 0x7f0b0178;

  public static int framePoster = 0x7f0b0183;

  public static int gradBottom = 0x7f0b0185;

  public static int gradLeft = 0x7f0b0186;

  public static int gridCatalog = 0x7f0b0187;

  public static int gridCfgOptions = 0x7f0b0188;

  public static int gridFilmes = 0x7f0b0189;

  public static int gridKids = 0x7f0b018a;

  public static int gridResultadosSearch = 0x7f0b018b;

  public static int gridSeries = 0x7f0b018c;

  public static int headerContainer = 0x7f0b01a8;

  public static int headerContainerKids = 0x7f0b01a9;

  public static int headerDetails = 0x7f0b01aa;

  public static int headerMidButtons = 0x7f0b01ab;

  public static int headerNav = 0x7f0b01ac;

  public static int headerPayment = 0x7f0b01ad;

  public static int headerRightButtons = 0x7f0b01ae;

  public static int headerRightButtons2 = 0x7f0b01af;

  public static int headerRightButtonsKids = 0x7f0b01b0;

  public static int headerSearch = 0x7f0b01b1;

  public static int headerText = 0x7f0b01b2;

  public static int homeActions = 0x7f0b01b5;

  public static int icoList = 0x7f0b01b8;

  public static int icoSearch = 0x7f0b01b9;

  public static int icoSearchKids = 0x7f0b01ba;

  public static int imgBackdrop = 0x7f0b01bf;

  public static int imgBlockedLogo = 0x7f0b01c0;

  public static int imgBlockedQr = 0x7f0b01c1;

  public static int imgCanal = 0x7f0b01c2;

  public static int imgCardBg = 0x7f0b01c3;

  public static int imgCasa = 0x7f0b01c4;

  public static int imgChannelLoading = 0x7f0b01c5;

  public static int imgChannelLogo = 0x7f0b01c6;

  public static int imgCompeticao = 0x7f0b01c7;

  public static int imgCoverBar = 0x7f0b01c8;

  public static int imgCoverSplash = 0x7f0b01c9;

  public static int imgEpisodeStill = 0x7f0b01ca;

  public static int imgEscudo = 0x7f0b01cb;

  public static int imgExpiredLogo = 0x7f0b01cc;

  public static int imgExpiredQr = 0x7f0b01cd;

  public static int imgFeaturedBackdrop = 0x7f0b01ce;

  public static int imgFora = 0x7f0b01cf;

  public static int imgGuideChannelLogo = 0x7f0b01d0;

  public static int imgKids = 0x7f0b01d1;

  public static int imgKidsThumb = 0x7f0b01d2;

  public static int imgLoading = 0x7f0b01d3;

  public static int imgLogo = 0x7f0b01d4;

  public static int imgLogoCfg = 0x7f0b01d5;

  public static int imgLogoHome = 0x7f0b01d6;

  public static int imgLogoPayment = 0x7f0b01d7;

  public static int imgModalIcon = 0x7f0b01d8;

  public static int imgNovelas = 0x7f0b01d9;

  public static int imgPlayerChannelLogo = 0x7f0b01da;

  public static int imgPoster = 0x7f0b01db;

  public static int imgPosterContinue = 0x7f0b01dc;

  public static int imgPosterLoader = 0x7f0b01dd;

  public static int imgPosterTop = 0x7f0b01de;

  public static int imgPremium4Banner = 0x7f0b01df;

  public static int imgPremium4BannerLogo = 0x7f0b01e0;

  public static int imgPremium4HomeContent = 0x7f0b01e1;

  public static int imgPremium4PlayerLogo = 0x7f0b01e2;

  public static int imgProviderHeader = 0x7f0b01e3;

  public static int imgQR = 0x7f0b01e4;

  public static int imgQrFooter = 0x7f0b01e5;

  public static int imgQuickLogo = 0x7f0b01e6;

  public static int imgRecentPoster = 0x7f0b01e7;

  public static int imgReleases = 0x7f0b01e8;

  public static int imgSeriePoster = 0x7f0b01e9;

  public static int imgSerieTitleLogo = 0x7f0b01ea;

  public static int imgStarPopular = 0x7f0b01eb;

  public static int imgStreaming = 0x7f0b01ec;

  public static int imgSyncOk = 0x7f0b01ed;

  /**
   * imgTime1 and imgTime2 (0x7f0b01ee, 0x7f0b01ef) are separate from imgTimeCasa and imgTimeFora
   * (0x7f0b01f0, 0x7f0b01f1). txtTime1, txtTime2, txtTimeCasa and txtTimeFora are another four
   * ids.
   */
  public static int imgTime1 = 0x7f0b01ee;

  public static int imgTime2 = 0x7f0b01ef;

  public static int imgTimeCasa = 0x7f0b01f0;

  public static int imgTimeFora = 0x7f0b01f1;

  public static int imgTitleLogo = 0x7f0b01f2;

  public static int imgTmdbPoster = 0x7f0b01f3;

  public static int imgTrendingMovie = 0x7f0b01f4;

  public static int imgTrendingSeries = 0x7f0b01f5;

  public static int infoBox = 0x7f0b01f7;

  public static int initialSplashContent = 0x7f0b01fd;

  public static int inputActivationCode = 0x7f0b01fe;

  /**
   * Views with an id save and restore their state under that id, as an EditText does with its
   * text. Two views sharing one id in the same hierarchy overwrite each other's saved state.
   */
  public static int inputBuscar = 0x7f0b01ff;

  public static int inputBuscarEpg = 0x7f0b0200;

  public static int inputBuscarSearch = 0x7f0b0201;

  public static int inputCatalogSearch = 0x7f0b0202;

  public static int inputNomeTeste = 0x7f0b0203;

  public static int inputSenha = 0x7f0b0204;

  public static int inputUsuario = 0x7f0b0205;

  public static int inputWhatsappTeste = 0x7f0b0206;

  public static int itemQuickRoot = 0x7f0b0209;

  public static int jogosPremiumContainer = 0x7f0b020b;

  public static int kidsPosterFrame = 0x7f0b020c;

  public static int kidsTileRoot = 0x7f0b020d;

  public static int lblBack = 0x7f0b022f;

  public static int lblForward15 = 0x7f0b0230;

  public static int lblNext = 0x7f0b0231;

  public static int lblPlay = 0x7f0b0232;

  public static int lblRewind15 = 0x7f0b0233;

  public static int lblScreenMode = 0x7f0b0234;

  public static int lblSubtitle = 0x7f0b0235;

  public static int leftContainer = 0x7f0b0237;

  public static int leftPanel = 0x7f0b0238;

  public static int leftPanelKids = 0x7f0b0239;

  public static int listCanaisEpg = 0x7f0b023c;

  public static int listCatalogCategories = 0x7f0b023d;

  public static int listCategorias = 0x7f0b023e;

  public static int listCategoriasKids = 0x7f0b023f;

  public static int listCategories = 0x7f0b0240;

  public static int listChannelCategories = 0x7f0b0241;

  public static int listChannels = 0x7f0b0242;

  public static int listContents = 0x7f0b0243;

  public static int listEpg = 0x7f0b0244;

  public static int listEpgModal = 0x7f0b0245;

  public static int listLeft = 0x7f0b0246;

  public static int listProgramasEpg = 0x7f0b0248;

  public static int listQuickChannels = 0x7f0b0249;

  public static int listViewChannels = 0x7f0b024a;

  public static int loadingGif = 0x7f0b024c;

  public static int loadingMeta = 0x7f0b024d;

  public static int loadingOverlay = 0x7f0b024e;

  public static int loadingPercent = 0x7f0b024f;

  public static int loadingProgress = 0x7f0b0250;

  public static int loadingText = 0x7f0b0251;

  public static int loginModeGroup = 0x7f0b0252;

  /**
   * This view id logo (0x7f0b0253) and R$drawable.logo (0x7f080286) are both plain ints, so
   * passing one where the other belongs still compiles. findViewById with the drawable value finds
   * no view, and getDrawable with this value fails with Resources.NotFoundException.
   */
  public static int logo = 0x7f0b0253;

  public static int logoBoxSearch = 0x7f0b0254;

  public static int logoSearch = 0x7f0b0255;

  public static int mainCardsRow = 0x7f0b0257;

  public static int menuButtons = 0x7f0b0266;

  public static int menuScrollCenter = 0x7f0b0267;

  public static int metaBox = 0x7f0b0269;

  public static int modalButtonsRow = 0x7f0b026b;

  public static int modalTitle = 0x7f0b026c;

  public static int navActions = 0x7f0b026f;

  public static int navCanais = 0x7f0b0270;

  public static int navFilmes = 0x7f0b0271;

  public static int navInicio = 0x7f0b0272;

  public static int navSeries = 0x7f0b0273;

  public static int normalFieldsContainer = 0x7f0b0278;

  public static int overlayTop = 0x7f0b0280;

  public static int panelCfg = 0x7f0b0283;

  public static int panelDetails = 0x7f0b0284;

  public static int panelStreamingCategories = 0x7f0b0285;

  public static int playerFrame = 0x7f0b028d;

  public static int playerLoadingSpinner = 0x7f0b028e;

  public static int playerMetaRow = 0x7f0b028f;

  public static int playerPanel = 0x7f0b0290;

  public static int playerView = 0x7f0b0291;

  public static int posterFrame = 0x7f0b0294;

  public static int premium4BannerCard = 0x7f0b0295;

  public static int premium4BannerDots = 0x7f0b0296;

  /**
   * premium4BtnAnime (0x7f0b0297) and btnPremium4Animes (0x7f0b00cb) are different ids. Because
   * the premium4Btn and btnPremium4 families sort far apart, search both spellings when tracing a
   * control.
   */
  public static int premium4BtnAnime = 0x7f0b0297;

  public static int premium4BtnChannels = 0x7f0b0298;

  public static int premium4BtnExplore = 0x7f0b0299;

  public static int premium4BtnGames = 0x7f0b029a;

  public static int premium4BtnKids = 0x7f0b029b;

  public static int premium4BtnMovies = 0x7f0b029c;

  public static int premium4BtnRenew = 0x7f0b029d;

  public static int premium4BtnSeries = 0x7f0b029e;

  public static int premium4BtnSports = 0x7f0b029f;

  public static int premium4HeaderActions = 0x7f0b02a0;

  public static int premium4HeaderClock = 0x7f0b02a1;

  public static int premium4HeaderContainer = 0x7f0b02a2;

  public static int premium4HeaderExpiry = 0x7f0b02a3;

  public static int premium4HeaderExpiryCard = 0x7f0b02a4;

  public static int premium4HeaderExpiryIcon = 0x7f0b02a5;

  public static int premium4HeaderLogo = 0x7f0b02a6;

  public static int premium4PlayerView = 0x7f0b02a7;

  public static int premium4StreamingContainer = 0x7f0b02a8;

  public static int premium4StreamingScroll = 0x7f0b02a9;

  public static int programName = 0x7f0b02aa;

  public static int progress = 0x7f0b02ab;

  public static int progressBar = 0x7f0b02ac;

  public static int progressClassificacao = 0x7f0b02ad;

  public static int progressContinue = 0x7f0b02ae;

  public static int progressDialogUpdate = 0x7f0b02af;

  public static int progressEpgNow = 0x7f0b02b0;

  public static int progressPercent = 0x7f0b02b1;

  public static int progressPix = 0x7f0b02b2;

  public static int progressPosterContinue = 0x7f0b02b3;

  public static int quickRoot = 0x7f0b02b6;

  /**
   * radioLoginCode, radioLoginMac and radioLoginNormal are 0x7f0b02b8 to 0x7f0b02ba.
   * RadioGroup.getCheckedRadioButtonId returns -1 when nothing is checked, and since every id here
   * is positive, no field can equal it.
   */
  public static int radioLoginCode = 0x7f0b02b8;

  public static int radioLoginMac = 0x7f0b02b9;

  public static int radioLoginNormal = 0x7f0b02ba;

  public static int ratingBar = 0x7f0b02bb;

  public static int ratingPill = 0x7f0b02bc;

  public static int recentPosterFrame = 0x7f0b02bd;

  public static int recyclerClassificacao = 0x7f0b02be;

  public static int recyclerGuidePrograms = 0x7f0b02bf;

  public static int recyclerJogos = 0x7f0b02c0;

  public static int recyclerJogosModal = 0x7f0b02c1;

  public static int recyclerJogosPremium = 0x7f0b02c2;

  /**
   * recyclerPremium4JogosAmanha (0x7f0b02c3) and recyclerPremium4JogosAmanhaOld (0x7f0b02c4) are
   * distinct ids, so a layout that declares one does not answer a lookup for the other.
   */
  public static int recyclerPremium4JogosAmanha = 0x7f0b02c3;

  public static int recyclerPremium4JogosAmanhaOld = 0x7f0b02c4;

  public static int recyclerPremium4JogosAoVivo = 0x7f0b02c5;

  public static int recyclerTop10 = 0x7f0b02c6;

  public static int recyclerTop10Series = 0x7f0b02c7;

  public static int relacionadosContainer = 0x7f0b02c8;

  public static int relatedHeader = 0x7f0b02c9;

  public static int relatedScroll = 0x7f0b02ca;

  public static int retroGameCover = 0x7f0b02cb;

  public static int retroGameInfo = 0x7f0b02cc;

  public static int retroGameTitle = 0x7f0b02cd;

  public static int retroGamesCategories = 0x7f0b02ce;

  public static int retroGamesCategoriesScroll = 0x7f0b02cf;

  public static int retroGamesGrid = 0x7f0b02d0;

  public static int retroGamesHeader = 0x7f0b02d1;

  public static int retroGamesLogo = 0x7f0b02d2;

  public static int retroGamesRoot = 0x7f0b02d3;

  /**
   * The eighteen retroTouch ids run from 0x7f0b02d4 to 0x7f0b02e5 in name order, which says
   * nothing about where the views sit. A mapping from view to input must pair each field with its
   * action one by one.
   */
  public static int retroTouchA = 0x7f0b02d4;

  public static int retroTouchB = 0x7f0b02d5;

  public static int retroTouchC = 0x7f0b02d6;

  public static int retroTouchCircle = 0x7f0b02d7;

  public static int retroTouchCross = 0x7f0b02d8;

  public static int retroTouchDown = 0x7f0b02d9;

  public static int retroTouchL = 0x7f0b02da;

  public static int retroTouchLeft = 0x7f0b02db;

  public static int retroTouchR = 0x7f0b02dc;

  public static int retroTouchRight = 0x7f0b02dd;

  public static int retroTouchSelect = 0x7f0b02de;

  public static int retroTouchSquare = 0x7f0b02df;

  public static int retroTouchStart = 0x7f0b02e0;

  public static int retroTouchTriangle = 0x7f0b02e1;

  public static int retroTouchUp = 0x7f0b02e2;

  public static int retroTouchX = 0x7f0b02e3;

  public static int retroTouchY = 0x7f0b02e4;

  public static int retroTouchZ = 0x7f0b02e5;

  public static int rightPanel = 0x7f0b02e7;

  public static int rightPanelKids = 0x7f0b02e8;

  public static int root = 0x7f0b02eb;

  public static int rootAdult = 0x7f0b02ec;

  public static int rootAgendar = 0x7f0b02ed;

  public static int rootCategoriaKids = 0x7f0b02ee;

  public static int rootCfg = 0x7f0b02ef;

  public static int rootClassic = 0x7f0b02f0;

  public static int rootClassificacao = 0x7f0b02f1;

  public static int rootColumn = 0x7f0b02f2;

  public static int rootContent = 0x7f0b02f3;

  public static int rootContinue = 0x7f0b02f4;

  public static int rootEpgItem = 0x7f0b02f5;

  public static int rootGameCard = 0x7f0b02f6;

  public static int rootItem = 0x7f0b02f7;

  public static int rootKids = 0x7f0b02f8;

  public static int rootKidsLive = 0x7f0b02f9;

  public static int rootListItemTv = 0x7f0b02fa;

  public static int rootMovieDetails = 0x7f0b02fb;

  public static int rootPoster = 0x7f0b02fc;

  public static int rootPremium4HomeContent = 0x7f0b02fd;

  public static int rootSerieDetails = 0x7f0b02fe;

  public static int rootTop = 0x7f0b02ff;

  public static int rowButtonsAgendar = 0x7f0b0300;

  public static int rowCanal = 0x7f0b0301;

  public static int rowExitButtons = 0x7f0b0302;

  public static int rowTeams = 0x7f0b0303;

  public static int scrollCfg = 0x7f0b0309;

  public static int scrollDetails = 0x7f0b030a;

  public static int searchBoxFull = 0x7f0b030e;

  public static int searchWrap = 0x7f0b030f;

  public static int searchWrapKids = 0x7f0b0310;

  public static int seasonContainer = 0x7f0b031c;

  public static int seasonScroll = 0x7f0b031d;

  public static int seekBar = 0x7f0b031f;

  public static int sideMenu = 0x7f0b0328;

  public static int sidebarClassificacao = 0x7f0b0329;

  public static int splashBg = 0x7f0b032d;

  public static int splashLoaderGif = 0x7f0b032e;

  public static int splashLogo = 0x7f0b032f;

  public static int splashProgress = 0x7f0b0330;

  public static int splashTxt = 0x7f0b0331;

  public static int star1 = 0x7f0b0336;

  public static int streamingButtonsContainer = 0x7f0b0339;

  public static int streamingContainer = 0x7f0b033a;

  public static int streamingScroll = 0x7f0b033b;

  public static int streamingSection = 0x7f0b033c;

  public static int subtitleControlGroup = 0x7f0b033f;

  public static int switchDnsVpnAutoReconnect = 0x7f0b0341;

  public static int textCount = 0x7f0b0352;

  public static int textItem = 0x7f0b0353;

  public static int textStatus = 0x7f0b0356;

  /**
   * time (0x7f0b0359), txtTime (0x7f0b0427), txtTimer (0x7f0b042c) and txtTimes (0x7f0b042d) are
   * four distinct ids.
   */
  public static int time = 0x7f0b0359;

  public static int top10Container = 0x7f0b0361;

  public static int top10SeriesContainer = 0x7f0b0362;

  public static int topBar = 0x7f0b0363;

  public static int topBarDetails = 0x7f0b0364;

  public static int topHeader = 0x7f0b0365;

  public static int topInfoBar = 0x7f0b0366;

  public static int topLeftBox = 0x7f0b0367;

  public static int topLeftClassic = 0x7f0b0368;

  public static int topRightClassic = 0x7f0b036a;

  public static int topRightIcons = 0x7f0b036b;

  public static int topRightInfo = 0x7f0b036c;

  public static int txtAdultMsg = 0x7f0b0370;

  public static int txtAdultTitle = 0x7f0b0371;

  public static int txtAgendarHint = 0x7f0b0372;

  public static int txtAgendarTitle = 0x7f0b0373;

  public static int txtAjudaPagamento = 0x7f0b0374;

  public static int txtAudio = 0x7f0b0375;

  public static int txtAvisoHora = 0x7f0b0376;

  public static int txtBlockedBody = 0x7f0b0377;

  public static int txtBlockedMac = 0x7f0b0378;

  public static int txtBlockedTitle = 0x7f0b0379;

  public static int txtBuscarHint = 0x7f0b037a;

  public static int txtBuscarHint2 = 0x7f0b037b;

  public static int txtBuscarHintMarquee = 0x7f0b037c;

  public static int txtCampeonato = 0x7f0b037d;

  public static int txtCanal = 0x7f0b037e;

  public static int txtCasa = 0x7f0b037f;

  public static int txtCatalogSearchHint = 0x7f0b0380;

  public static int txtCatalogTitle = 0x7f0b0381;

  public static int txtCategoriaIcon = 0x7f0b0382;

  public static int txtCategoriaNome = 0x7f0b0383;

  public static int txtCategoriaSub = 0x7f0b0384;

  public static int txtCategoriaTotal = 0x7f0b0385;

  public static int txtCategoryCount = 0x7f0b0386;

  public static int txtCategoryName = 0x7f0b0387;

  public static int txtCfgLabel = 0x7f0b0388;

  public static int txtCfgLabelSub = 0x7f0b0389;

  public static int txtCfgMac = 0x7f0b038a;

  public static int txtCfgValidade = 0x7f0b038b;

  public static int txtChannel = 0x7f0b038c;

  public static int txtChannelMeta = 0x7f0b038d;

  public static int txtChannelName = 0x7f0b038e;

  public static int txtChannelPaneTitle = 0x7f0b038f;

  public static int txtClock = 0x7f0b0390;

  public static int txtCompeticao = 0x7f0b0391;

  public static int txtContentEmpty = 0x7f0b0392;

  public static int txtContentHelp = 0x7f0b0393;

  public static int txtContentTitle = 0x7f0b0394;

  public static int txtCurrentCategory = 0x7f0b0395;

  public static int txtCurrentTime = 0x7f0b0396;

  public static int txtData = 0x7f0b0397;

  public static int txtDataHora = 0x7f0b0398;

  public static int txtDebugLog = 0x7f0b0399;

  public static int txtDebugTitle = 0x7f0b039a;

  public static int txtDerrotas = 0x7f0b039b;

  public static int txtDesc = 0x7f0b039c;

  public static int txtDescription = 0x7f0b039d;

  public static int txtDeviceBadge = 0x7f0b039e;

  public static int txtDialogUpdatePercent = 0x7f0b039f;

  public static int txtDialogUpdatePhase = 0x7f0b03a0;

  public static int txtDialogUpdateSub = 0x7f0b03a1;

  public static int txtDialogUpdateTitle = 0x7f0b03a2;

  public static int txtDias = 0x7f0b03a3;

  public static int txtDiasSucesso = 0x7f0b03a4;

  public static int txtDnsVpnStatus = 0x7f0b03a5;

  public static int txtEmpates = 0x7f0b03a6;

  public static int txtEpgDay = 0x7f0b03a7;

  public static int txtEpgFsChannel = 0x7f0b03a8;

  public static int txtEpgFsTime = 0x7f0b03a9;

  public static int txtEpgFsTitle = 0x7f0b03aa;

  public static int txtEpgHour = 0x7f0b03ab;

  public static int txtEpgModalTitle = 0x7f0b03ac;

  public static int txtEpgNext = 0x7f0b03ad;

  public static int txtEpgNextTime = 0x7f0b03ae;

  public static int txtEpgNow = 0x7f0b03af;

  public static int txtEpgNowTime = 0x7f0b03b0;

  public static int txtEpgStatus = 0x7f0b03b1;

  public static int txtEpgTime = 0x7f0b03b2;

  public static int txtEpgTitle = 0x7f0b03b3;

  public static int txtEpisodeOverview = 0x7f0b03b4;

  public static int txtErroClassificacao = 0x7f0b03b5;

  public static int txtExitMessage = 0x7f0b03b6;

  public static int txtExitTitle = 0x7f0b03b7;

  public static int txtExpiredBody = 0x7f0b03b8;

  public static int txtExpiredMac = 0x7f0b03b9;

  public static int txtExpiredTitle = 0x7f0b03ba;

  public static int txtFeaturedBadge = 0x7f0b03bb;

  public static int txtFeaturedOverview = 0x7f0b03bc;

  public static int txtFeaturedStars = 0x7f0b03bd;

  public static int txtFeaturedTitle = 0x7f0b03be;

  public static int txtFora = 0x7f0b03bf;

  public static int txtGreeting = 0x7f0b03c0;

  public static int txtGridSubKids = 0x7f0b03c1;

  public static int txtGridTitleKids = 0x7f0b03c2;

  public static int txtGuideChannelName = 0x7f0b03c3;

  public static int txtGuideEmpty = 0x7f0b03c4;

  public static int txtGuideHeading = 0x7f0b03c5;

  public static int txtGuideNowBadge = 0x7f0b03c6;

  public static int txtGuideStatus = 0x7f0b03c7;

  public static int txtGuideTime = 0x7f0b03c8;

  public static int txtGuideTitle = 0x7f0b03c9;

  public static int txtHeaderTitle = 0x7f0b03ca;

  public static int txtHeaderTitleKids = 0x7f0b03cb;

  public static int txtHeaderVencimento = 0x7f0b03cc;

  public static int txtHora = 0x7f0b03cd;

  public static int txtHoraSaudacao = 0x7f0b03ce;

  public static int txtInitialAppName = 0x7f0b03cf;

  public static int txtItem = 0x7f0b03d0;

  public static int txtJogos = 0x7f0b03d1;

  public static int txtJogosPremiumLabel = 0x7f0b03d2;

  public static int txtKidsBadge = 0x7f0b03d3;

  public static int txtKidsLiveTitle = 0x7f0b03d4;

  public static int txtKidsStatus = 0x7f0b03d5;

  public static int txtKidsTitle = 0x7f0b03d6;

  public static int txtLeftHelp = 0x7f0b03d7;

  public static int txtLeftTitle = 0x7f0b03d8;

  public static int txtLiga = 0x7f0b03d9;

  public static int txtLoginTitle = 0x7f0b03da;

  public static int txtLogs = 0x7f0b03db;

  public static int txtMac = 0x7f0b03dc;

  /**
   * txtMacFooter and txtMacFooter2 are two ids, 0x7f0b03dd and 0x7f0b03de. Text set through one
   * never appears in the view holding the other.
   */
  public static int txtMacFooter = 0x7f0b03dd;

  public static int txtMacFooter2 = 0x7f0b03de;

  public static int txtMacStatus = 0x7f0b03df;

  public static int txtMacSucesso = 0x7f0b03e0;

  public static int txtMetaLine = 0x7f0b03e1;

  public static int txtModalMsg = 0x7f0b03e2;

  public static int txtModalTitle = 0x7f0b03e3;

  public static int txtMsg = 0x7f0b03e4;

  public static int txtName = 0x7f0b03e5;

  public static int txtNome = 0x7f0b03e6;

  public static int txtNomeTop = 0x7f0b03e7;

  public static int txtNovelasBadge = 0x7f0b03e8;

  public static int txtNovelasTitle = 0x7f0b03e9;

  public static int txtOndeAssistir = 0x7f0b03ea;

  public static int txtOndeAssistirLabel = 0x7f0b03eb;

  public static int txtPaymentIdSucesso = 0x7f0b03ec;

  public static int txtPercent = 0x7f0b03ed;

  /**
   * txtPlacar, txtPlacarCasa and txtPlacarFora hold 0x7f0b03ee to 0x7f0b03f0, three separate
   * views' ids.
   */
  public static int txtPlacar = 0x7f0b03ee;

  public static int txtPlacarCasa = 0x7f0b03ef;

  public static int txtPlacarFora = 0x7f0b03f0;

  public static int txtPlano = 0x7f0b03f1;

  public static int txtPlanoSucesso = 0x7f0b03f2;

  public static int txtPlayerTitle = 0x7f0b03f3;

  public static int txtPontos = 0x7f0b03f4;

  public static int txtPosicao = 0x7f0b03f5;

  public static int txtPremium4BannerBadge = 0x7f0b03f6;

  public static int txtPremium4BannerMeta = 0x7f0b03f7;

  public static int txtPremium4BannerOverview = 0x7f0b03f8;

  public static int txtPremium4BannerTitle = 0x7f0b03f9;

  public static int txtPremium4EmptyChannels = 0x7f0b03fa;

  public static int txtPremium4HomeContentTitle = 0x7f0b03fb;

  public static int txtPremium4PlayerMeta = 0x7f0b03fc;

  public static int txtPremium4PlayerTitle = 0x7f0b03fd;

  public static int txtQuality = 0x7f0b03fe;

  public static int txtQuickHint = 0x7f0b03ff;

  public static int txtQuickName = 0x7f0b0400;

  public static int txtQuickTitle = 0x7f0b0401;

  public static int txtRankTop = 0x7f0b0402;

  public static int txtRating = 0x7f0b0403;

  public static int txtRecBadge = 0x7f0b0404;

  public static int txtRecentStars = 0x7f0b0405;

  public static int txtRecentTitle = 0x7f0b0406;

  public static int txtRelatedHint = 0x7f0b0407;

  public static int txtRelatedTitle = 0x7f0b0408;

  public static int txtReleaseDate = 0x7f0b0409;

  public static int txtReleasesBadge = 0x7f0b040a;

  public static int txtReleasesTitle = 0x7f0b040b;

  public static int txtRodapeSucesso = 0x7f0b040c;

  public static int txtSaldo = 0x7f0b040d;

  public static int txtSearchHint = 0x7f0b040e;

  public static int txtSearchTitle = 0x7f0b040f;

  public static int txtSeasonLabel = 0x7f0b0410;

  public static int txtSectionMessage = 0x7f0b0411;

  public static int txtSectionTitle = 0x7f0b0412;

  public static int txtSerieMetaLine = 0x7f0b0413;

  public static int txtSerieOverview = 0x7f0b0414;

  public static int txtSerieTitle = 0x7f0b0415;

  public static int txtStar = 0x7f0b0416;

  public static int txtStarsTop = 0x7f0b0417;

  public static int txtStatus = 0x7f0b0418;

  public static int txtStreaming = 0x7f0b0419;

  public static int txtStreamingHint = 0x7f0b041a;

  public static int txtStreamingLabel = 0x7f0b041b;

  public static int txtStreamingTitleOutside = 0x7f0b041c;

  public static int txtSub = 0x7f0b041d;

  public static int txtSubPix = 0x7f0b041e;

  public static int txtSubTeste = 0x7f0b041f;

  public static int txtSubtitleContinue = 0x7f0b0420;

  public static int txtSubtituloClassificacao = 0x7f0b0421;

  public static int txtSubtituloSucesso = 0x7f0b0422;

  public static int txtSucesso = 0x7f0b0423;

  public static int txtSuporteLogin = 0x7f0b0424;

  public static int txtTelaSubtitulo = 0x7f0b0425;

  public static int txtTelaTitulo = 0x7f0b0426;

  public static int txtTime = 0x7f0b0427;

  public static int txtTime1 = 0x7f0b0428;

  public static int txtTime2 = 0x7f0b0429;

  public static int txtTimeCasa = 0x7f0b042a;

  public static int txtTimeFora = 0x7f0b042b;

  public static int txtTimer = 0x7f0b042c;

  public static int txtTimes = 0x7f0b042d;

  /**
   * When several inflated rows each contain a view with this id, findViewById on a shared ancestor
   * returns only the first match. Row code should search from the row's own root view.
   */
  public static int txtTitle = 0x7f0b042e;

  public static int txtTitleContinue = 0x7f0b042f;

  public static int txtTitulo = 0x7f0b0430;

  public static int txtTituloAjuda = 0x7f0b0431;

  public static int txtTituloClassificacao = 0x7f0b0432;

  public static int txtTituloSucesso = 0x7f0b0433;

  public static int txtTituloTeste = 0x7f0b0434;

  public static int txtTmdbRating = 0x7f0b0435;

  public static int txtTmdbSubtitle = 0x7f0b0436;

  public static int txtTmdbTitle = 0x7f0b0437;

  public static int txtTop10Label = 0x7f0b0438;

  public static int txtTop10SeriesLabel = 0x7f0b0439;

  public static int txtTotalTime = 0x7f0b043a;

  public static int txtTrendingMovieBadge = 0x7f0b043b;

  public static int txtTrendingMovieTitle = 0x7f0b043c;

  public static int txtTrendingSeriesBadge = 0x7f0b043d;

  public static int txtTrendingSeriesTitle = 0x7f0b043e;

  public static int txtValor = 0x7f0b043f;

  public static int txtValorSucesso = 0x7f0b0440;

  public static int txtVencimento = 0x7f0b0441;

  public static int txtVersao = 0x7f0b0442;

  public static int txtVersus = 0x7f0b0443;

  public static int txtVisto = 0x7f0b0444;

  public static int txtVitorias = 0x7f0b0445;

  public static int txtVs = 0x7f0b0446;

  public static int viewGuideProgressFill = 0x7f0b044e;

  public static int viewGuideProgressTrack = 0x7f0b044f;

  public static int webHome = 0x7f0b0455;

  /**
   * wrapCategoriasKids holds the highest view id in this class, 0x7f0b0458, whose entry index is
   * 1112. View.generateViewId hands out values from 1 to 0x00FFFFFF, so ids made at run time never
   * equal any field here.
   */
  public static int wrapCategoriasKids = 0x7f0b0458;

  private R$id() {}
}
