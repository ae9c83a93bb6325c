package com.bravara.prepayment.common.ui.items

/** Layout binding for a full item. */
interface ItemViewBinding :
    ImageItemViewBinding,
    TagItemViewBinding,
    TitleItemViewBinding,
    SubtitleItemViewBinding,
    CaptionItemViewBinding
