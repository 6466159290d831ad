package com.rentalio.customui.toc.standard;

/** A standards (TEKS/ELPS) panel whose rows open TOC entries. */
public interface OnTocItemClick {
}
